/*
 * Turns each incoming Firebase data message into a system notification and bumps the app's badge
 * count. The title, body, url and imgurl keys of the data payload drive the notification. The url
 * travels to MainActivity as the LINK extra. When imgurl is present, the image is downloaded and
 * shown as a big picture; otherwise the body is shown as expanded text. After posting, a counter
 * kept in shared preferences is incremented and passed to Badges.
 */
package briradex.ecoyouulsan;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMsgService";
    /**
     * Holds the downloaded image. It is reset to null before each download, so a failed fetch
     * never shows an earlier message's picture.
     */
    Bitmap bigPicture;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().get("title") + " / " + remoteMessage.getData().get("body") + " / " + remoteMessage.getData().get("url") );
        Log.d(TAG, "Notification Imgurl: " + remoteMessage.getData().get("imgurl"));
        // Only the data payload is read, so a key that is absent arrives as null.
        sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), remoteMessage.getData().get("url"), remoteMessage.getData().get("imgurl"));
    }

    private void sendNotification(String title, String messageBody, String url, String imgurl) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("LINK", url);
        // Request code 0 is the same for every message, so FLAG_UPDATE_CURRENT rewrites the
        // existing PendingIntent's extras and the latest message's LINK wins.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder;
        // From Android O a channel is required, and the same fixed id is used on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("ecoyouulsan", "ecoyouulsan",
                        NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(this, channel.getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        if(imgurl != null) {
            bigPicture = null;
            try {
                URL url2 = new URL(imgurl);
                InputStream in = url2.openConnection().getInputStream();
                bigPicture = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            notificationBuilder.setSmallIcon(R.drawable.icon_push)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bigPicture)
                            .setBigContentTitle(title)
                            .setSummaryText(messageBody))
                    .setContentIntent(pendingIntent)
                    .setColor(0x00003f98);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.icon_push)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .setBigContentTitle(title)
                            .bigText(messageBody))
                    .setContentIntent(pendingIntent)
                    .setColor(0x00003f98);
        }

        // A fixed id of 0 makes each new notification replace the one still showing.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

        try {
            // The count lives in the badgeNum preference file. With no stored value it starts at
            // 0, so the first message sets the badge to 1.
            SharedPreferences pref = getSharedPreferences("badgeNum", MODE_PRIVATE);
            int badgeNum = pref.getInt("badgeNum", 0);
            badgeNum ++;
            Badges.setBadge(this, badgeNum);

            Log.d(TAG, "읽기 번호 표시 성공");
            SharedPreferences.Editor editor = pref.edit();
            // The count is saved only after setBadge succeeds, so when badges are unsupported the
            // stored count does not grow.
            editor.putInt("badgeNum", badgeNum);
            editor.commit();

        } catch (BadgesNotSupportedException e) {
            Log.d(TAG, e.getMessage());
        }
    }
}
