package com.cyvotia.app654206.feed.loader;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.util.StringUtil;

/**
 * Turns load results into messages posted to the activity's handler; after cancel, progress and
 * update messages are dropped.
 */
public final class FeedLoadCallback
    implements ResultCallback
{

    private String url;
    private String section;
    private int view;
    private int sectionView;
    private int successWhat;
    private int errorWhat;
    private BaseActivity activity;
    private boolean retryOnError;
    private boolean cancelled;

    public final void cancel()
    {
        cancelled = true;
    }

    public FeedLoadCallback(BaseActivity baseactivity, String s, String s2, int i, int j, int k, boolean flag)
    {
        cancelled = false;
        activity = baseactivity;
        section = s2;
        url = s;
        view = i;
        sectionView = R.id.slider;
        successWhat = j;
        errorWhat = k;
        retryOnError = flag;
    }

    /**
     * Unlike the other callbacks, this ignores cancelled and always posts errorWhat.
     */
    @Override
    public final void onError(Exception exception, Integer integer)
    {
        onMessage("Error");
        ErrorLogger.logException(exception);
        Message message = new Message();
        message.what = errorWhat;
        Bundle bundle = new Bundle();
        String s = ResultCodes.getResultMessage(activity, integer.intValue());
        bundle.putString("text", s);
        bundle.putInt("result", integer.intValue());
        message.setData(bundle);
        activity.getHandler().sendMessage(message);
    }

    @Override
    public final void onMessage(String s)
    {
        if(!cancelled)
        {
            Bundle bundle = new Bundle();
            bundle.putString("text", s);
            Message message = new Message();
            message.setData(bundle);
            message.what = 10099;
            activity.getHandler().sendMessage(message);
        }
    }

    @Override
    public final void onSuccess(Object obj, Integer integer)
    {
    }

    @Override
    public final void onUpdate(Object obj, Integer integer)
    {
        Feed feed = (Feed)obj;
        if(!cancelled)
        {
            // Default failure message 10006; result RESULT_FAIL_NO_CONNECTION maps to 10008 instead.
            int j = 10006;
            if(integer.intValue() == ResultCodes.RESULT_FAIL_NO_CONNECTION)
            {
                j = 10008;
            }
            // Same success mask as downloadFeed: 0x01000000 set and 0x10000000 clear.
            if((integer.intValue() & 0x11000000) == ResultCodes.SUCCESS)
            {
                j = successWhat;
            } else
            {
                LoggerService.getLogger().warn((new StringBuilder()).append("Feed load failed with error [").append(ResultCodes.getResultName(integer.intValue())).append("]").toString());
                if(retryOnError)
                {
                    // Only loads created with retryOnError raise the global error notice.
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("section", section);
            bundle.putInt("view", view);
            bundle.putInt("section_view", sectionView);
            bundle.putInt("result", integer.intValue());
            Message message = new Message();
            message.setData(bundle);
            message.what = j;
            activity.getHandler().sendMessage(message);
            // On success, the slider text becomes the section name, or the feed title when the
            // section is blank.
            if((integer.intValue() & 0x11000000) == ResultCodes.SUCCESS)
            {
                Bundle bundle1 = new Bundle();
                String s;
                if(!StringUtil.isBlank(section))
                {
                    s = section;
                } else
                {
                    s = feed.getTitle();
                }
                bundle1.putString("text", s);
                Message message1 = new Message();
                message1.setData(bundle1);
                message1.what = 10099;
                activity.getHandler().sendMessage(message1);
                return;
            }
        }
    }
}
