/*
 * Routes each broadcast message string either to an in-app listener or to a system notification.
 * onReceive stores the context and checks Foreground: in the foreground the string goes to the
 * ReceviceMessage listener set through setReceviceMessage, and in the background it goes to
 * sendNotification. sendNotification parses the string with Gson and posts a notification only for
 * cmd 4, creating a channel first on Android O and above.
 */
package com.garlatro.xwt.receive;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.im.HistoryMessageActivity;
import com.garlatro.xwt.modelbean.im.IMBean;
import com.garlatro.xwt.modelbean.im.ItemsBean;
import com.garlatro.xwt.modelbean.im.SendMessageBean;
import com.garlatro.xwt.utils.Foreground;

public class ChatMessageReceiver extends BroadcastReceiver{

    /**
     * Set on every onReceive call before sendNotification reads it, so sendNotification depends on
     * onReceive having run first.
     */
    private Context mContext;
    /**
     * While this is null, messages that arrive in the foreground are dropped.
     */
    private ReceviceMessage receviceMessage;

    public ChatMessageReceiver() {
    }

    public ReceviceMessage getReceviceMessage() {
        return receviceMessage;
    }

    public void setReceviceMessage(ReceviceMessage receviceMessage) {
        this.receviceMessage = receviceMessage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Log.e("jwmessage",intent.getStringExtra("message"));
        // The two branches exclude each other, so a message either reaches the listener or may
        // become a notification, never both.
        if (!Foreground.get().isForeground()){
            sendNotification(intent.getStringExtra("message"));
        }else {
            if (receviceMessage != null){
                intent.getStringExtra("message").equals("close");
                receviceMessage.putMessage(intent.getStringExtra("message"));
            }
        }

    }


    private void sendNotification(String message){
        Intent intent=new Intent();
        intent.setClass(mContext,HistoryMessageActivity.class);
        try {
            Gson gson = new Gson();
            // The string is parsed twice: first as IMBean to read cmd, then as SendMessageBean,
            // whose content field is itself a JSON string parsed again into ItemsBean. Malformed
            // JSON or a null field throws, and the empty catch ends the method with no
            // notification. Any cmd other than 4 also shows nothing.
            IMBean bean = new Gson().fromJson(message, IMBean.class);
            if (bean.getCmd() == 4){
                SendMessageBean sendMessageBean = gson.fromJson(message, SendMessageBean.class);
                ItemsBean itemsBean = gson.fromJson(sendMessageBean.getContent(), ItemsBean.class);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // messages, and FLAG_IMMUTABLE is required when targeting Android 12 and above.
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // From Android O a notification needs a channel, and it is created on every call;
                // the platform keeps an existing channel with the same id rather than making a
                // second one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "xwttzid";
                    String channelName = "servicename";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    createNotificationChannel(manager,channelId, channelName,importance);

                    // This branch shows the item content as body text with no title, and the
                    // second setSmallIcon call replaces the first one, adding a level of 26.
                    Notification notification = new NotificationCompat.Builder(mContext,channelId)
                            .setSmallIcon(R.mipmap.iconadress)
                            .setContentText(itemsBean.getContent())
                            .setAutoCancel(true)
                            .setSmallIcon(R.mipmap.iconadress, 26)
                            .setChannelId(channelId)
                            .setContentIntent(contentIntent)//设置intent
                            .build();
                    // The fixed id 1 makes each new notification replace the previous one instead
                    // of stacking.
                    manager.notify(1, notification);
                } else {
                    // Before O, priority and defaults take the place of channel settings; here the
                    // item content becomes the title and the raw JSON string the body.
                    Notification notification = new NotificationCompat.Builder(mContext)
                            .setAutoCancel(true)//点击后取消
                            .setPriority(NotificationCompat.PRIORITY_MAX)//设置提醒优先级
                            .setSmallIcon(R.drawable.ic_launcher)//设置状态栏中的小图标
                            .setContentTitle(itemsBean.getContent())//设置下拉列表中的标题
                            .setContentText(message)//设置上下文内容
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)//设置为全通知
                            .setWhen(System.currentTimeMillis())//设置发出消息的时间
                            .setDefaults(Notification.DEFAULT_ALL)//设置使用默认的声音,震动,和闪光
                            .setContentIntent(contentIntent)
                            .build();//最终创建
                    manager.notify(1, notification);
                }
            }
        }catch (Exception e){

        }
    }

    //通知渠道
    @TargetApi(Build.VERSION_CODES.O)
    private  void createNotificationChannel(NotificationManager manager,String channelId, String channelName, int importance) {
        // Lights, green colour and badge only take effect when the channel is first created; later
        // calls with the same id leave them as they were.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableLights(true); //开启指示灯
        channel.setLightColor(Color.GREEN); //指示灯颜色
        channel.setShowBadge(true);//在桌面图标上显示角标
        manager.createNotificationChannel(channel);
    }

}
