/*
 * Turns feed-load results into messages on the activity's handler. onMessage posts status text as
 * what 10099. onError logs the exception and posts errorWhat with the result's text and code.
 * onUpdate picks a what code from the result, posts the URL, section and view ids, and on success
 * also posts a title text. cancel sets a flag that onMessage and onUpdate check, so a load
 * replaced by FeedManager.loadFeed stops updating the UI.
 */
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

public final class FeedLoadCallback
    implements ResultCallback
{

    private String url;
    private String section;
    /**
     * Id of the list view the result is meant for, such as the feed or album view; sent as "view".
     */
    private int view;
    /**
     * Always R.id.slider; sent as "section_view" so FeedLoadedHandler can find the slider's
     * refresh and progress children.
     */
    private int sectionView;
    private int successWhat;
    /**
     * Used only by onError; onUpdate posts 10006 or 10008 for failures instead.
     */
    private int errorWhat;
    private BaseActivity activity;
    private boolean retryOnError;
    private boolean cancelled;

    /**
     * One-way; there is no way to clear the flag.
     */
    public final void cancel()
    {
        cancelled = true;
    }

    public FeedLoadCallback(BaseActivity baseactivity, String url, String section, int view, int successWhat, int errorWhat, boolean retryOnError)
    {
        cancelled = false;
        activity = baseactivity;
        this.section = section;
        this.url = url;
        this.view = view;
        sectionView = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.retryOnError = retryOnError;
    }

    @Override
    public final void onError(Exception exception, Integer resultCode)
    {
        // This status text is dropped when cancelled, but the error message below is sent either
        // way.
        onMessage("Error");
        ErrorLogger.logException(exception);
        Message message = new Message();
        message.what = errorWhat;
        Bundle bundle = new Bundle();
        // The text shown for the failure comes from the result code, not from the exception.
        String text = ResultCodes.getResultMessage(activity, resultCode.intValue());
        bundle.putString("text", text);
        bundle.putInt("result", resultCode.intValue());
        message.setData(bundle);
        activity.getHandler().sendMessage(message);
    }

    @Override
    public final void onMessage(String text)
    {
        if(!cancelled)
        {
            Bundle bundle = new Bundle();
            bundle.putString("text", text);
            Message message = new Message();
            message.setData(bundle);
            // 10099 carries slider text; onUpdate reuses it for the title after a successful load.
            message.what = 10099;
            activity.getHandler().sendMessage(message);
        }
    }

    @Override
    public final void onSuccess(Object result, Integer resultCode)
    {
    }

    @Override
    public final void onUpdate(Object result, Integer resultCode)
    {
        Feed feed = (Feed)result;
        if(!cancelled)
        {
            // Default failure message 10006; result RESULT_FAIL_NO_CONNECTION maps to 10008 instead.
            int what = 10006;
            // The success check below runs after this one, so successWhat replaces 10008 or 10006
            // whenever the masked bits equal SUCCESS.
            if(resultCode.intValue() == ResultCodes.RESULT_FAIL_NO_CONNECTION)
            {
                what = 10008;
            }
            if((resultCode.intValue() & 0x11000000) == ResultCodes.SUCCESS)
            {
                what = successWhat;
            } else
            {
                LoggerService.getLogger().warn((new StringBuilder()).append("Feed load failed with error [").append(ResultCodes.getResultName(resultCode.intValue())).append("]").toString());
                if(retryOnError)
                {
                }
            }
            // These keys are the ones FeedLoadedHandler, ErrorHandler and NoConnectionHandler read
            // back.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("section", section);
            bundle.putInt("view", view);
            bundle.putInt("section_view", sectionView);
            bundle.putInt("result", resultCode.intValue());
            Message message = new Message();
            message.setData(bundle);
            message.what = what;
            activity.getHandler().sendMessage(message);
            // The title is the section when it is not blank, else the feed's title. In that case
            // feed must be non-null, or getTitle throws.
            if((resultCode.intValue() & 0x11000000) == ResultCodes.SUCCESS)
            {
                Bundle textBundle = new Bundle();
                String text;
                if(!StringUtil.isBlank(section))
                {
                    text = section;
                } else
                {
                    text = feed.getTitle();
                }
                textBundle.putString("text", text);
                Message textMessage = new Message();
                textMessage.setData(textBundle);
                textMessage.what = 10099;
                activity.getHandler().sendMessage(textMessage);
                return;
            }
        }
    }
}
