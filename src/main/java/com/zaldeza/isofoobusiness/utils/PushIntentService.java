/*
 * Handles Umeng push messages. onMessage parses the "body" JSON into a UMessage, copies its text,
 * title and extras into a MessageItem, and picks the target activity from the displayType and page
 * extras. It then posts a custom notification whose tap opens that activity with the item
 * attached, and records a click through UTrack. showNotification builds the notification with a
 * custom RemoteViews layout, an optional bundled sound and a PendingIntent. Any exception in
 * onMessage, including a missing extra, is logged and the message is dropped without a
 * notification.
 */
package com.zaldeza.isofoobusiness.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.AddNewGoodActivity;
import com.zaldeza.isofoobusiness.activity.GoodsDetailDoingActivity;
import com.zaldeza.isofoobusiness.activity.MainActivity;
import com.zaldeza.isofoobusiness.activity.SystemMsgActivity;
import com.zaldeza.isofoobusiness.bean.MessageItem;
import com.umeng.common.message.Log;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

/**
 * 推送service
 */
public class PushIntentService extends UmengBaseIntentService {
    private static final String TAG = PushIntentService.class.getName();
    /**
     * Public static holder of the last notification built; each call overwrites it.
     */
    public  static Notification mNotification;
    /**
     * Incremented each time a notification is built.
     */
    int  count;
    @Override
    protected void onMessage(Context context, Intent intent) {
            super.onMessage(context, intent);
            try {
                //取得消息体
                String message = intent.getStringExtra("body");
                // A missing or malformed body throws here, and the catch below swallows it.
                UMessage msg = new UMessage(new JSONObject(message));
                Map<String,String> extra = msg.extra;
                // If displayType or page is absent, these are null and the equals calls below
                // throw into the catch.
                String displayType = extra.get("displayType");
                String displayPage = extra.get("page");
                Intent intentAct = new Intent() ;
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // service context rather than an activity.
                intentAct.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                MessageItem item = new MessageItem();
                item.setMsmType("PUSH");
                item.setMsmcontent(msg.text);
                item.setTitle(msg.title);
                item.setDisplayPage(displayPage);
                item.setOtherParams(extra.get("otherParams"));
                // Only the two known display types are copied to the item; any other value still
                // produces a notification.
                if(displayType.equals("DISPLAYONAPP")){
                    item.setDisplayType("DISPLAYONAPP");
                }else if(displayType.equals("DISPLAYONWAP")){
                    item.setDisplayType("DISPLAYONWAP");
                }else{
                    System.out.println("推送消息类型错误！");
                }
                // Routing: order_details with status underway opens GoodsDetailDoingActivity,
                // status done sets no class, order_list opens MainActivity with fragid 111,
                // goods_list opens AddNewGoodActivity, dispatch_list opens MainActivity, and any
                // other page opens SystemMsgActivity; DISPLAYONWAP sets no class.
                if(displayType.equals("DISPLAYONAPP")){
                    if(displayPage.equals("order_details")){
                        // A missing order_status is null here and throws into the catch.
                        String status = extra.get("order_status");
                        if(status.equals("underway")){
                            intentAct.setClass(context, GoodsDetailDoingActivity.class);
                        }else if(status.equals("done")){
                        }
                    }else if(displayPage.equals("order_list")){
                        intentAct.setClass(context,MainActivity.class);
                        intentAct.putExtra("fragid",111);
                    }
                    else if(displayPage.equals("goods_list")){
                        intentAct.setClass(context,AddNewGoodActivity.class);
                    }
                    else if(displayPage.equals("dispatch_list")){
                        // setFlags replaces the earlier NEW_TASK flag with SINGLE_TOP for this
                        // route only.
                        intentAct.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intentAct.setClass(context, MainActivity.class);
                    }else{

                        intentAct.setClass(context, SystemMsgActivity.class);
                    }

                }

                // Every route carries the MessageItem under the "message" key.
                bundle.putSerializable("message", item);
                intentAct.putExtras(bundle);
                showNotification(context, msg, intentAct);

                //由开发者确定如何触发任务数据生成并跟进任务数据
                boolean isClickOrDismissed = true;
                // The flag is fixed to true, so every handled message is recorded as clicked.
                if(isClickOrDismissed) {
                    //完全打开app，清空消息，调用PushAgent.getInstance(context).getMessageManager().clearAllMsgs()清空所有消息。
                    UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

                } else {

                    //当点击消息时未打开app，或者满足其他的业务需求等，可以调用 如下代码：
                    UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                }
            } catch (Exception e) {
                // Any failure in parsing, routing or notifying ends here.
                Log.e(TAG, e.getMessage());
            }

    }
    /**
     * Builds and posts the notification for onMessage; each call replaces the previous one,
     * because the notification id and PendingIntent request code are both the constant 1.
     */
    public void showNotification(Context context, UMessage msg, Intent intent){
        count=count+1;
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        //可以使用这种方式创建通知，然后调用Notification.getBuilder打造属于自己的Notification。
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true) ;
        // The builder supplies only auto-cancel; the remaining fields are set directly on the
        // built Notification.
        mNotification = builder.build();
        mNotification.icon = R.drawable.logo;
        // The OR keeps any existing defaults and adds vibration.
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        /**
         * Notification里必须包含tickerText
         */
        mNotification.tickerText=msg.ticker;

        if (msg.play_sound) {
            // Both "warningtone.mp3" and "default" map to the bundled raw resource, and any other
            // name plays no sound; a null sound with play_sound set throws into onMessage's catch.
            if(msg.sound.equals("warningtone.mp3") || msg.sound.equals("default")){
                //若携带了自定义声音文件，请自行添加到"res/raw/warningtone.mp3"即可
                mNotification.sound = Uri.parse("android.resource://"  + context.getPackageName() + "/" + R.raw.warningtone);
            }else{
                mNotification.sound = null;
            }
        } else {
            mNotification.sound = null;
        }
        // The custom layout shows the logo, title and text.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.activity_umeng_push);
        contentView.setImageViewResource(R.id.Umeng_view, R.drawable.logo);
        contentView.setTextViewText(R.id.push_title, msg.title);
        contentView.setTextViewText(R.id.push_content, msg.text);
        mNotification.contentView = contentView;
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // FLAG_CANCEL_CURRENT cancels the earlier PendingIntent under request code 1, so the tap
        // delivers this message's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotification.contentIntent = contentIntent;
        mNotificationManager.notify(1, mNotification);
    }
    /**
     * Same as showNotification except that the sound field is never set.
     */
    public void shownoNotification(Context context, UMessage msg, Intent intent){
        count=count+1;
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        //可以使用这种方式创建通知，然后调用Notification.getBuilder打造属于自己的Notification。
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true) ;
        mNotification = builder.build();
        mNotification.icon = R.drawable.logo;
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        /**
         * Notification里必须包含tickerText
         */
        mNotification.tickerText=msg.ticker;

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.activity_umeng_push);
        contentView.setImageViewResource(R.id.Umeng_view, R.drawable.logo);
        contentView.setTextViewText(R.id.push_title, msg.title);
        contentView.setTextViewText(R.id.push_content, msg.text);
        mNotification.contentView = contentView;
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotification.contentIntent = contentIntent;
        mNotificationManager.notify(1, mNotification);
    }
}
