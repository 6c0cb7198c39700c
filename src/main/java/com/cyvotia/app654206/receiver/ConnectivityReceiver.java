/*
 * Updates the shared ConnectivityService on each broadcast it receives: AIRPLANE_MODE when
 * airplane mode is on, and CONNECTED in every other case.
 */
package com.cyvotia.app654206.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.log2.ConnectivityService;
import com.cyvotia.app654206.log2.ConnectionState;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityService connectionService = 
                ManagerRegistry.getInstance().getConnectivityService();
        
        if(NetworkUtils.isAirplaneModeOn(context)) {
            LoggerService.getLogger().info("Airplane mode on");
            connectionService.setState(ConnectionState.AIRPLANE_MODE);
        } else {
            // CONNECTED is set without checking for an active network; only airplane mode is
            // tested.
            connectionService.setState(ConnectionState.CONNECTED);
        }
    }
}
