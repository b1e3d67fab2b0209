/*
 * Downloads image sets for product models in the background: a SOAP call fetches the model list,
 * then the models are walked one at a time and the 24 frames of each pending set are stored in the
 * local database. GetAllBikeList fills the parallel lists imageFolderName, imageStatus and
 * list_model_id, plus ServerUrl, and only then starts downloadFullImageSet. Each model goes
 * through imageURL, which fills img_url, and then OpenHttpConnection, whose success moves on to
 * the next model. The shared count index and the failed flag tie these steps together, and failed
 * decides whether doWork reports success or retry.
 */
package com.zaltefen.amaarherocustomer.workmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zaltefen.amaarherocustomer.DBHelper.DBHelper;
import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.Utils.Utils;
import com.zaltefen.amaarherocustomer.model.Product;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DownloadBackgroundTask extends Worker {
    private static final String TAG = "DownloadBackgroundTask";
    private static final String NOTIFICATION_ID = "456123";

    String ServerUrl = "";
    ArrayList<String> img_url;
    ArrayList<String> imageFolderName;
    ArrayList<String> list_model_id;
    ArrayList<String> imageStatus;
    private List<Product> lstProduct;
    /**
     * Index into the parallel model lists of the model now being handled. It starts at 0 and only
     * ever grows. WorkManager builds a new Worker for each run, so every run starts again from the
     * first model.
     */
    int count=0;
    // Set when the model list or a model's frames could not be fetched; the work is then retried.
    boolean failed = false;

    Context context;
    DBHelper databaseHelper;

    /**
     * Each worker gets its own DBHelper built on the context WorkManager passes in.
     */
    public DownloadBackgroundTask(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        context = appContext;
        databaseHelper = new DBHelper(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        // doWork already runs off the main thread, so the tasks run here one after another and the
        // result is reported only once the list fetch and every download have finished.
        GetAllBikeList task = new GetAllBikeList();
        task.onPostExecute(task.doInBackground());
        // Retry makes WorkManager schedule the work again later. If the model list came back
        // empty, nothing is downloaded and the result is still success.
        return failed ? Result.retry() : Result.success();
    }

    /**
     * Cancels every notification this app has posted, including the one that sendNotification
     * posts under id 1.
     */
    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
    private void downloadFullImageSet() {
        Log.d(TAG, "downloadFullImageSet: ");
        // The size check runs first and short-circuits, so imageStatus.get(0) is never read on an
        // empty list. A first model whose FullViewImage is not "true" is passed straight to
        // checkImageDownloadPending, which advances count before looking at anything.
        if (imageFolderName.size()>0 && imageStatus.get(count).equalsIgnoreCase("true")){
            String  model_img_folder = imageFolderName.get(count);
                // When the returned string equals the folder name, the set is treated as already
                // stored and no download is started.
                String  imgFound = databaseHelper.imageExistOrNot(model_img_folder);
                if (!imgFound.equalsIgnoreCase(model_img_folder)){

                    String modelID = list_model_id.get(count);
                    // Must come before OpenHttpConnection is created, because that task reads the
                    // frame URLs from the shared img_url field.
                    imageURL(model_img_folder);
                    Log.i(TAG, "downloadFullImageSet: Download start...............");
                    OpenHttpConnection download = new OpenHttpConnection(modelID, model_img_folder);
                    download.onPostExecute(download.doInBackground());

                }else{
                    Log.i(TAG, "checkImageDownloadPending: Already downloaded");
                    Log.i(TAG, "downloadFullImageSet: Try next image set");
                    checkImageDownloadPending();
                }
        } else if (imageFolderName.size()>0) {
            checkImageDownloadPending();
        }
    }
    private void checkImageDownloadPending() {
        // The count is advanced before anything is checked, so each call handles the next model.
        // Example with three models whose statuses are true, false, true: model 0 downloads, its
        // onPostExecute calls here with count 1, which is skipped and recurses to count 2. Model 2
        // then downloads, and the next call reaches count 3 and logs that all sets are done.
        count++;
        if (count < imageFolderName.size()) {
            if (imageStatus.get(count).equalsIgnoreCase("true")){
                String  model_img_folder = imageFolderName.get(count);
                String  imgFound = databaseHelper.imageExistOrNot(model_img_folder);
                Log.i(TAG, "checkImageDownloadPending: imgFound:  "+imgFound);
                if (!imgFound.equalsIgnoreCase(model_img_folder)){

                    String modelID = list_model_id.get(count);
                    imageURL(model_img_folder);
                    OpenHttpConnection download = new OpenHttpConnection(modelID, model_img_folder);
                    download.onPostExecute(download.doInBackground());

                }else{
                    Log.i(TAG, "checkImageDownloadPending: Already downloaded");
                    checkImageDownloadPending();
                }
            } else {
                //Next folder check
                if (count + 1 < imageFolderName.size()){
                    checkImageDownloadPending();
                } else {
                    Log.i(TAG, "checkImageDownloadPending: download complete");
                }
            }
        }else {
            Log.i(TAG, "checkImageDownloadPending: All bike image set downlaod successfull................");
        }
    }

    /**
     * Downloads the 24 frames of one model into the gallery table. It is run directly on the
     * worker thread by calling doInBackground and then onPostExecute, not through AsyncTask
     * execution.
     */
    public class OpenHttpConnection extends AsyncTask<String, Void, Bitmap> {
        String imageFolderName="", modelID = "";
        public OpenHttpConnection(String model_id, String img_folder_name) {
            imageFolderName = img_folder_name;
            modelID = model_id;
        }
        protected void onPreExecute() {}

        protected Bitmap doInBackground(final String... threadUrl) {
            try {
                Log.i(TAG, "doInBackground: downloading start. Image URL-----" + img_url.get(0));
                Bitmap bitmap = null;
                // The loop bound of 24 matches the number of URLs that imageURL builds, so
                // img_url.get(i) stays in range.
                for (int i = 0; i < 24; i++) {
                    URL url = null;
                    try {
                        url = new URL(img_url.get(i));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) url.openConnection();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    connection.setDoInput(true);
                    try {
                        connection.connect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    InputStream inputStream = null;
                    try {
                        inputStream = connection.getInputStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    connection.disconnect();
                    // A frame that failed or is no picture ends this set as a failure before the
                    // model is recorded; the partial set is deleted at the next check.
                    if (bitmap == null) {
                        return null;
                    }

                    // The frame number is stored 1-based, so index 0 becomes frame "1", matching
                    // the file name 1.jpg in img_url.
                    databaseHelper.addDataToGalaryTable(imageFolderName, String.valueOf(i + 1), img_url.get(i), Utils.getByte(bitmap));
                }
                //Add basic info in Model table
                databaseHelper.addDataToModelTable(Integer.parseInt(modelID), imageFolderName, true);

                Log.i(TAG, "doInBackground: downloading complete. Image URL-----" + img_url.get(23));
                // The last decoded frame is returned only as a non-null success marker for
                // onPostExecute.
                return bitmap;
            } catch (Exception ex) {
                Log.e(TAG, "doInBackground: download failed", ex);
            }
            return null;
        }

        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if(result!=null){
                Log.i(TAG, "onPostExecute: Check for next image.");
                // Only a successful download continues the chain. On failure, the remaining models
                // stay pending and the work is retried.
                checkImageDownloadPending();
            }else {
                failed = true;
                Log.i(TAG, "onPostExecute: Download failed.......");
            }
        }
    }

    private class GetAllBikeList  extends AsyncTask<Void, Void, String> {

        private String sReturn;

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute: ");
        }
        @Override
        protected String doInBackground(Void... Urls) {
            Log.i(TAG, "doInBackground: ");
            // The namespace, method name, endpoint URL and SOAP action all come from string
            // resources, so the target service can change without touching this code.
            SoapObject request = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE), getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetAllModelList));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Registering MarshalBase64 lets the envelope serialize byte-array values as base64.
            // dotNet = true makes ksoap2 format the request the way .NET services expect.
            new MarshalBase64().register(envelope);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));

            try {
                androidHttpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetAllModelList), envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                // An empty body, or any exception during the call or while walking the response,
                // yields "0". That sets failed, and the work is retried.
                if (response.getPropertyCount() == 0) {
                    sReturn = "0";
                } else {
                    // Walks into the .NET DataSet form of the result: first property, then
                    // diffgram, then NewDataSet, whose children are the rows.
                    response = (SoapObject) response.getProperty(0);
                    response = (SoapObject) response.getProperty("diffgram");
                    response = (SoapObject) response.getProperty("NewDataSet");
                    // This local count is the number of rows. It shadows the field count, which it
                    // does not change.
                    int count = response.getPropertyCount();
                    SoapObject soapObject;

                    // The lists are rebuilt for each response and filled in the same loop, so
                    // index i in imageFolderName, imageStatus and list_model_id always refers to
                    // the same row.
                    lstProduct = new ArrayList<>();
                    imageFolderName = new ArrayList<>();
                    imageStatus = new ArrayList<>();
                    list_model_id = new ArrayList<>();

                    for (int i = 0; i < count; i++) {
                        soapObject = (SoapObject) response.getProperty(i);
                        String ID = soapObject.getProperty("ID").toString();
                        String Name = soapObject.getProperty("Name").toString();
                        String ModelNo = soapObject.getProperty("Name").toString();
                        String VariantID = soapObject.getProperty("VariantID").toString();
                        String MRP = soapObject.getProperty("MRP").toString();
                        String RegFees = soapObject.getProperty("RegFees").toString();

                        // Overwritten for each row, so after the loop ServerUrl holds the last
                        // row's value, and imageURL uses it for every model.
                        ServerUrl = soapObject.getProperty("ServerURL").toString();
                        String TotalImage = soapObject.getProperty("TotalImage").toString();
                        String FullViewImage = soapObject.getProperty("FullViewImage").toString();
                        String ImgFolderName = soapObject.getProperty("ImgFolderName").toString().trim();
                        String DefaultImage = soapObject.getProperty("DefaultImage").toString();

                        // For example, ServerUrl S, folder F and default image d.jpg give
                        // SF/d.jpg. ServerUrl is expected to end with its own separator.
                        String finalUri = ServerUrl + ImgFolderName + "/" + DefaultImage;

                        lstProduct.add(new Product(ID,
                                "Model: " + Name,
                                "Price: " + MRP,
                                "Description: " + Name,
                                finalUri,
                                ServerUrl,
                                FullViewImage,
                                TotalImage,
                                ImgFolderName));

                        imageFolderName.add(ImgFolderName);
                        // FullViewImage is kept as the raw text. The download code compares it
                        // case-insensitively with "true", so any other value skips that model.
                        imageStatus.add(FullViewImage);
                        list_model_id.add(ID);
                    }
                    sReturn = "1";
                }
            } catch (final Exception ex) {
                sReturn = "0";
            }
            return sReturn;
        }

        @Override
        protected void onPostExecute(final String sResponse) {
            if (sResponse.equalsIgnoreCase("1")) {
                Log.i(TAG, "onPostExecute: model list found.");
                downloadFullImageSet();
            } else {
                failed = true;
                Log.i(TAG, "onPostExecute: not found model list");
            }
        }
    }

    public void imageURL(String model_img_folder) {
        // A new list replaces the previous model's URLs. For folder F it holds S + F + "/1.jpg" at
        // index 0 through S + F + "/24.jpg" at index 23.
        img_url = new ArrayList<>();

        for (int i = 1; i <= 24; i++) {
            String url = ServerUrl + model_img_folder + "/" + i + ".jpg";
            img_url.add(url);
        }
    }

    public void sendNotification(Context context, String title, String message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationChannel notificationChannel = null;
        NotificationCompat.Builder notificationBuilder;

        // Channels exist only from Android O on, and a notification posted to a channel that does
        // not exist there is not shown. So the channel is created before posting, and the builder
        // uses the same id, "channel-01".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel("channel-01", "Channel Name",
                    NotificationManager.IMPORTANCE_HIGH);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationChannel.setSound(notificationSound, audioAttributes);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        notificationBuilder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(
                        R.drawable.ic_notification)
                .setContentTitle(title)
                .setSound(notificationSound)
                .setContentText(message);

        Notification notification = notificationBuilder.build();

        // A fixed id of 1 means each call replaces the previous notification instead of adding
        // another.
        notificationManager.notify(1, notification);
    }
}
