/*
 * Static helpers for an Android app: HTTP fetches, a notification sound and a short vibration,
 * wallpaper download behind a progress dialog, parsing an XML item feed into preferences, and
 * small conversions. sendGet reads a body as text with Apache HttpClient, while http2data reads
 * raw bytes with HttpURLConnection, optionally adding a Basic header built by the reflective
 * encodeBase64. The loading dialog, isLoading flag and timer are static state shared by
 * startLoading, endLoading and endLoader. endLoading only has an effect after startLoading, and it
 * dismisses the dialog 100 ms later on a timer thread.
 */
package briradex.ecoyouulsan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.sql.Time;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class utils {
	/**
	 * Cleared by StopAlarm when it stops the media player.
	 */
	public static boolean isPlay =false;


	/**
	 * Log tag for sendGet; its messages appear only when Log.isLoggable reports VERBOSE for this
	 * tag.
	 */
	public static String TAG = "server sst";
    /**
     * Milliseconds (20 000) applied to the connect, socket-read and connection-manager waits in
     * sendGet.
     */
    public static int REGISTRATION_TIMEOUT = 20 *1000;

	static class point{
		public point(int x,int y){this.x=x;this.y=y;}
		public int x;
		public int y;
	}

	/**
	 * Charset convertStreamToString uses to turn response bytes into text.
	 */
	public static String encoding = "UTF-8";

	/**
	 * Returns the response body only for status 200 with an entity; any other status, or an
	 * IOException, gives null. The calling thread blocks for up to the timeouts below.
	 */
	public static String sendGet(String path) {
        String result = null;
        HttpGet get = new HttpGet(path);

        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, REGISTRATION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, REGISTRATION_TIMEOUT);
        // Bounds the wait for a connection from the client's connection manager, separate from the
        // socket connect timeout.
        ConnManagerParams.setTimeout(httpParams, REGISTRATION_TIMEOUT);

        HttpResponse response = null;
        try {
            // need to catch ClientProtocolException
            response = client.execute(get);

            if(response.getStatusLine().getStatusCode() == 200){
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Successful authentication");
                }
                HttpEntity entity = response.getEntity();

                if(entity != null){
                    InputStream instream = entity.getContent();
                    result = convertStreamToString(instream);
                    instream.close();
                }

            } else {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Error Process" + response.getStatusLine());
                }
            }
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "IOException when getting authtoken", e);
            }
        } finally {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "completing");
            }
            // Runs on every path, so each call releases its connections and the client is never
            // reused.
            client.getConnectionManager().shutdown();
        }

        return result;

	}
	
	
  	/**
  	 * Created when the class loads; StopAlarm stops it only if it is playing.
  	 */
  	static MediaPlayer mAudio= new MediaPlayer();
  	/**
  	 * Holds only the latest ringtone PlayAlarm started, so StopAlarm can stop that one.
  	 */
  	static Ringtone rt;

	 /**
	  * Plays the default notification sound only in normal ringer mode; silent and vibrate modes
	  * do nothing. Any exception, such as a null ringtone, is swallowed.
	  */
	 public static void PlayAlarm(final Context context) {
		 try { 

			 AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		    	
             switch (am.getRingerMode()) {
             case AudioManager.RINGER_MODE_SILENT:
             break;
             case AudioManager.RINGER_MODE_VIBRATE:
	            break;
            case AudioManager.RINGER_MODE_NORMAL:
            	  Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                  rt = RingtoneManager.getRingtone(context, uri);
                  rt.play();

	            break;
            }

		 }catch(Exception e){
			 
		 }
	 }



	 public static void StopAlarm() {
				 if(rt != null) rt.stop();

				 if(mAudio.isPlaying()){
				 mAudio.stop();
				  isPlay =false;
				 }	

	 }
	
	 
	 /**
	  * Vibrates for 50 ms only when preference "beepck" in "ourtodo" is exactly "1"; a missing key
	  * reads as "", so no vibration.
	  */
	 public static void clickEvent(Context context){
		 SharedPreferences sPrfs = context.getSharedPreferences("ourtodo", Context.MODE_PRIVATE);
			if("1".equals(sPrfs.getString("beepck", ""))){
				 Vibrator vv= (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				 vv.vibrate(50);
			} 
	 }

	static private ProgressDialog loadingDialog;
	/**
	 * Stops startLoading from stacking a second dialog, and stops endLoading from scheduling a
	 * dismissal when nothing is shown.
	 */
	static private boolean isLoading = false;
	static private Context cont;

	/**
	 * Shows the dialog, reads the whole URL into memory, writes it to down.png at the external
	 * storage root and sets the decoded file as wallpaper. On any exception it logs and still ends
	 * loading, so the dialog is always scheduled for dismissal.
	 */
	public static void DownloadFromUrlAndBack(String imageUrl, Context context) {
	       String savePath = Environment.getExternalStorageDirectory().getAbsolutePath(); 
		    try {
		    	startLoading(context);
			    URL url = new URL(imageUrl); 
			    // Fixed file name, so each call overwrites the previous download.
			    File file = new File(savePath + "/down.png"); 
			     
			     //start download 
			    URLConnection ucon = url.openConnection(); 
			    InputStream is = ucon.getInputStream(); 
			    BufferedInputStream bis = new BufferedInputStream(is); 
			     
			    // Initial capacity of 50 bytes; the buffer grows as each byte read from the stream
			    // is appended.
			    ByteArrayBuffer baf = new ByteArrayBuffer(50); 
			    int current = 0; 
			    while ((current = bis.read()) != -1) {     
			       baf.append((byte) current);     
			    } 
			    bis.close();
			         
			    FileOutputStream fos = new FileOutputStream(file); 
			    try {
			    	fos.write(baf.toByteArray()); 
			    } finally {
			    	fos.close(); 
			    }

			    // The bitmap is decoded from the saved file rather than from the buffer, so the
			    // write must finish first.
			    WallpaperManager wm = WallpaperManager.getInstance(context);
			    Bitmap m= BitmapFactory.decodeFile(savePath + "/down.png");
			    try {
					wm.setBitmap(m);
					
				} catch (IOException e) {
					
					e.printStackTrace();
				}
				endLoading();
			    
		    } catch (Exception e) { 
		    	Log.d("ImageManager", "Error: " + e); 
		    	endLoading();
		    } 


	}
	
	/**
	 * A second call while loading is ignored, so nested callers share one dialog. The dialog is
	 * indeterminate (false) and cancelable (true); cancelling it leaves isLoading true until
	 * endLoading runs.
	 */
	static public void startLoading (Context c)
	{
		if (isLoading == true) return;
		
		cont = c;
		isLoading = true;
		loadingDialog = ProgressDialog.show(c, "Loading...", "Please wait...", false, true);
	
	}

	/**
	 * Runs on the timer thread: it dismisses the dialog, resets the flag so startLoading works
	 * again, then cancels its own timer.
	 */
	static class endLoader extends TimerTask {
		public void run() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

			isLoading = false;
			// Ends the non-daemon timer thread once its single task has run.
			timer.cancel();
		}
	}
	
	private static Timer timer;
	

	
	static public void endLoading ()
	{
		// Without a prior startLoading nothing is scheduled.
		if (isLoading == false) return;
		Log.v("owllab", "endLoading");

			// A non-daemon timer thread dismisses the dialog 100 ms later; a new Timer is created
			// on each call and cancelled by its task.
			timer = new Timer(false);
			timer.schedule(new endLoader(), 100);
		
	}
	
	/**
	 * Decodes the fetched bytes as EUC-KR. http2data returns null on failure, and the String
	 * constructor then throws a NullPointerException, unlike the four-argument overload.
	 */
	public static String http2str (Context context, String _url) throws Exception
	{
	    byte[] data = http2data (context, _url);

	     return new String (data, "EUC-KR");
	}




	/**
	 * GET with caching off and a 1 s connect timeout. goodData is assigned only after a full read,
	 * so any exception yields null: connect and socket errors are logged, others are silent.
	 */
	public static byte[] http2data (Context context, String _url) throws Exception
	{
	    URL url = null;
	    HttpURLConnection http = null;
	    ByteArrayOutputStream baos = null;
	    InputStream is = null;
	    byte goodData[] = null;
		
	    try {
	        url = new URL (_url);

	        Log.e ("http2dataAuthMode",  _url + "");

	        http = (HttpURLConnection) url.openConnection();
	        		        
	    	http.setUseCaches (false);
	        http.setConnectTimeout (1000);
	        http.setRequestMethod ("GET");
	        http.setDoInput (true);

	        is = http.getInputStream();

	        byte[] buf = new byte[1024];
	        int n = 0;
	        
	        http.connect();

	        baos = new ByteArrayOutputStream();

	        // Reads 1024-byte chunks until read returns -1. A 2500-byte body reads 1024, 1024 and
	        // 452.
	        for (;;)
	        {
	            n = is.read (buf);
	            if (n <= 0) break;
	            baos.write (buf, 0, n);
	        }
	        
	        baos.close();
	        is.close ();
	        http.disconnect();

	        goodData = baos.toByteArray();
	    }
	    catch (ConnectException ce) {
	        Log.e ("ConnectException", ce.toString());
	    }
	    catch (SocketException se) {
	        Log.e ("SocketException", se.toString());
	    }
	    catch (Exception e) {}
	    finally {
	        // Disconnects and closes again on every path; on success these repeat the closes
	        // above.
	        try {
	            if (http != null) http.disconnect();
	            if (is != null) is.close ();
	            if (baos != null) baos.close();
	        }
	        catch (Exception e) { }
	    }
	    return goodData;
	}
	
	
	/**
	 * Any decoding failure, including null bytes from a failed fetch, leaves the result as "".
	 */
	public static String http2str (Context context, String _url, String id, String passwd) throws Exception
	{
	    byte[] data = http2data (context, _url, id, passwd);
	    String str = "";
	    try {
	    	str = new String (data, "EUC-KR");
	    }
	    catch (Exception e) {}
	    
	    return str;
	}




	/**
	 * Same as the two-argument http2data but with a 1 s read timeout and Basic authentication;
	 * returns null on any failure.
	 */
	public static byte[] http2data (Context context, String _url, String id, String passwd)
	{
	    URL url = null;
	    HttpURLConnection http = null;
	    ByteArrayOutputStream baos = null;
	    InputStream is = null;
	    byte goodData[] = null;
		
	    try {
	        url = new URL (_url);

	        Log.e ("http2dataAuthMode", _url + "");

	        http = (HttpURLConnection) url.openConnection();
	        		        
	    	http.setUseCaches (false);
	        http.setConnectTimeout (1000);
	        http.setReadTimeout (1000);
	        http.setRequestMethod ("GET");
	        
	        // "id:passwd" in the platform default charset, Base64-encoded. For id "a" and passwd
	        // "b", "a:b" becomes "YTpi" and the header is "Basic YTpi". If encodeBase64 returns
	        // null, the String constructor throws and the method returns null.
	        String param = id + ":" + passwd;
	        
	      	http.setRequestProperty("Authorization", "Basic " + new String(encodeBase64((param.getBytes())))); 
	        http.setDoInput (true);

	        is = http.getInputStream();

	        byte[] buf = new byte[1024];
	        int n = 0;
	        
	        http.connect();

	        baos = new ByteArrayOutputStream();

	        for (;;)
	        {
	            n = is.read (buf);
	            if (n <= 0) break;
	            baos.write (buf, 0, n);
	        }
	        
	        baos.close();
	        is.close ();
	        http.disconnect();

	        goodData = baos.toByteArray();
	    }
	    catch (ConnectException ce) {
	        Log.e ("ConnectException", ce.toString());
	    }
	    catch (SocketException se) {
	        Log.e ("SocketException", se.toString());
	    }
	    catch (Exception e) {}
	    finally {
	        try {
	            if (http != null) http.disconnect();
	            if (is != null) is.close ();
	            if (baos != null) baos.close();
	        }
	        catch (Exception e) { }
	    }
	    return goodData;
	}
	
	
	/**
	 * Expects a bare host name or literal address. A literal IP comes back without a lookup; a
	 * name triggers a blocking DNS lookup, and an unknown host gives null.
	 */
	public static String urlToip(String url){
		try {
			 return InetAddress.getByName(url).getHostAddress();
			
		} catch (UnknownHostException e) {
			return null;
		}
	}
	
	/**
	 * Loads Commons Codec's Base64 by reflection and calls its static encodeBase64(byte[]); for a
	 * static method invoke ignores the clazz target. Returns null and prints a stack trace if the
	 * class or method is unavailable.
	 */
	public static byte[] encodeBase64(byte[] binary)  {
		byte[] base64 = null;
		
	    try {
			Class clazz = Class.forName("org.apache.commons.codec.binary.Base64");
			
			Method m = clazz.getMethod("encodeBase64", new Class[] { byte[].class });
			
			base64 = (byte[])m.invoke (clazz, new Object[] { binary });
	    } catch (Exception e) {
	    	e.printStackTrace ();
	 	}

	    return base64;
	}
	
	/**
	 * Reflective counterpart of encodeBase64, returning null on the same failures.
	 */
	public static byte[] decodeBase64(byte[] base64)  {
		byte[] binary = null;
		
	    try {
			Class clazz = Class.forName("org.apache.commons.codec.binary.Base64");
			
			Method m = clazz.getMethod("decodeBase64", new Class[] { byte[].class });
			
			binary = (byte[])m.invoke (clazz, new Object[] { base64 });
	    } catch (Exception e) {
	    	e.printStackTrace ();
	 	}

	    return binary;
	}
	/**
	 * Returns true for a Wi-Fi network that is connected or connecting. For other network types,
	 * true only if the type is mobile, it is connected or connecting, and "wifiCk" in "slitfax" is
	 * not 1. A connected mobile network gives true with wifiCk 0 and false with wifiCk 1.
	 */
	public static boolean isWifiConnected(Context AC) {
		
		ConnectivityManager cm = (ConnectivityManager)AC.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			
			SharedPreferences preference = AC.getSharedPreferences("slitfax",Context.MODE_PRIVATE);
			
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					if (info.getState() == NetworkInfo.State.CONNECTED ||
						info.getState() == NetworkInfo.State.CONNECTING) return true;
					
				}
				else if(preference.getInt("wifiCk", 0)==1){
					
					return false;
					
				}else {
					if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
						if (info.getState() == NetworkInfo.State.CONNECTED ||
							info.getState() == NetworkInfo.State.CONNECTING) return true;
					}
					else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						if (info.getState() == NetworkInfo.State.CONNECTED ||
							info.getState() == NetworkInfo.State.CONNECTING) return true;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
	 */
	public static String getRealImagePath(Activity activity, Uri mImageCaptureUri){
		  Cursor cursor = activity.managedQuery(mImageCaptureUri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		  
		    int column_index = cursor.getColumnIndexOrThrow
		      (MediaStore.Images.Media.DATA);    
		    // With no rows moveToFirst returns false and the getString below throws.
		    cursor.moveToFirst();
		    
		    // Reads the first row's DATA column. Throws if that column is absent.
		    return cursor.getString(column_index);
		}
	
	/**
	 * Chooses a downsampling factor from file size: under 140 000 bytes 1, under 230 000 bytes 2,
	 * otherwise 3. A 200 000-byte file gives 2, decoding at half width and height; a missing file
	 * keeps 1.
	 */
	public static BitmapFactory.Options getImageOption(File file){
		BitmapFactory.Options options = new BitmapFactory.Options();
    	
	    options.inPurgeable = true;
	    options.inDither = true;
	    
	    options.inSampleSize =1;
	    
	   if(file.exists()){
	   if(file.length() < 140000){
	    	options.inSampleSize = 1;
	    	Log.e("utils "," 1/1 원본");
	    }else if( file.length() <230000 ){
	    	options.inSampleSize = 2;
	    	Log.e("utils "," 1/2 원본");
	    }else { 
	    	options.inSampleSize = 3;
	    	Log.e("utils "," 1/3 원본");
	    }
	   }
	    return options;
	}
	
	/**
	 * Same as the File overload with thresholds 150 000 and 250 000 bytes; a 240 000-byte file
	 * gives 2.
	 */
	public static BitmapFactory.Options getImageOption(String path){
		BitmapFactory.Options options = new BitmapFactory.Options();
	    	
		options.inPurgeable = true;
		options.inDither = true;
	    
	    options.inSampleSize =1;
	    
	    File file = new File(path);
	   
	    if(file.exists()){
		    if(file.length() < 150000){
		    	options.inSampleSize = 1;
		    	Log.e("utils "," 1/1 원본");
		    }else if( file.length() <250000 ){
		    	options.inSampleSize = 2;
		    	Log.e("utils "," 1/2 원본");
		    }else { 
		    	options.inSampleSize = 3;
		    	Log.e("utils "," 1/3 원본");
		    }
	    }
	    return options;
	}
	
	
	
	/**
	 * Writes the bitmap as PNG, whose quality argument is ignored because PNG is lossless. If
	 * compress reports failure, a same-size copy is written through a second stream to the same
	 * file and then recycled.
	 */
	public static void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath) {
	       
	       File    fileCacheItem = new File(strFilePath);
	       OutputStream out = null;
	       OutputStream out1 = null;
	       try
	       { 
	    	   
	    	  Log.i("utils", "1");
	    		// A null bitmap returns before any file is created; the finally block then calls
	    		// close on a null out, and the empty catch absorbs the exception.
	    		if(bitmap==null)return;
	    	   
	           fileCacheItem.createNewFile();
	           out = new FileOutputStream(fileCacheItem);
	        
	           Log.i("utils", "2");
	           boolean a=bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	           
	           Log.i("utils", "3");
	           
	           if(a==false){
	        	   Log.i("utils", "4");
	        	  
	        	   out1 = new FileOutputStream(fileCacheItem);
	        	   
	        	   Bitmap sizecombit = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
	        	   sizecombit.compress(Bitmap.CompressFormat.PNG, 100, out1);
	        	   sizecombit.recycle();
	        	   
	           }
	        
	               
	       }catch (Exception e) {
	    	  Log.i("utils",e.toString());
	          
	       }finally
	       {
	               try {
	                    out.close();
	                    
	                    if(out1 != null){out1.close();}
	                    
	               } catch (Exception e) {
	               }
	       }
	}
	
	/**
	 * Parses _res as XML and walks every item element, collecting its title1, memo, date and force
	 * children. It accepts items by the alarm rule, stores the last accepted one's date, title and
	 * memo in "jgh", and returns whether any item was accepted. Each accepted item becomes the new
	 * baseline, so feed order decides the outcome.
	 */
	public static boolean ParseResults(String _res, String _leafNodeName, Context context) throws Exception { 
		SharedPreferences shared = context.getSharedPreferences("jgh", Context.MODE_PRIVATE);

		String lastDate        = shared.getString("lastDate", "");
		String lastTitle       = "";
		String lastMemo        = "";

		int maybeCount = 0;
        
		// A missing preference counts as "1", the date-only rule.
		String alarm = shared.getString("alarm", "1");

		// XML파서가 생성되고 XML 문서의 파싱을 시작한다. 
	    ByteArrayInputStream bais = new ByteArrayInputStream(_res.getBytes("UTF-8")); 
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // Entity references are kept as nodes rather than expanded into their replacement text.
	    dbf.setExpandEntityReferences(false);
	    Document doc = dbf.newDocumentBuilder().parse(bais); 
	    // Matches item elements at any depth, in document order.
	    NodeList items = doc.getElementsByTagName("item");
	    
	    int totalListCount = items.getLength();
	    
	    Boolean bcontinue = false;
	    
	       // Loop
	    for (int i = 0 ; i < totalListCount ;i++ ) {
		  String itemDate    = "";
		  String itemSubject = "";
		  String itemMemo    = "";
		  Boolean itemForce  = false;
		    
	      // i 번째 item 엘레먼트의 자식 리스트 얻기 
	      NodeList subList = items.item(i).getChildNodes(); 
	      int nodeSize = subList.getLength(); 
	      
	      // Only direct children are examined; a repeated child name overwrites the earlier value.
	      for(int j=0;j<nodeSize;j++) { 
	        Node subnode1 = subList.item(j); 
	        // 노드가 엘레먼트인지 확인한다. 
	        if (subnode1.getNodeType() == Node.ELEMENT_NODE) { 
	          // 첫번째 자식이 텍스트 노드인 엘레먼트만 값을 추출한다. 
	          if(subnode1.getNodeName().equals("title1") && ( subnode1.getFirstChild() != null ) && subnode1.getFirstChild().getNodeType() == Node.TEXT_NODE) { 
	             itemSubject = stripStrongTag(ExtractTextValue(subnode1)); 
				} 
	          else if(subnode1.getNodeName().equals("memo") && ( subnode1.getFirstChild() != null ) && subnode1.getFirstChild().getNodeType() == Node.TEXT_NODE) { 
            	itemMemo = stripStrongTag(ExtractTextValue(subnode1));
				} 
	          else if(subnode1.getNodeName().equals("date") && ( subnode1.getFirstChild() != null ) && subnode1.getFirstChild().getNodeType() == Node.TEXT_NODE) { 
		             itemDate = ExtractTextValue(subnode1);
					}
	          else if(subnode1.getNodeName().equals("force") && ( subnode1.getFirstChild() != null ) && subnode1.getFirstChild().getNodeType() == Node.TEXT_NODE) { 
		        	String val = ExtractTextValue(subnode1);
		        	
				   // Exact, case-sensitive match: "True" leaves itemForce false.
				   if("true".equals(val)) 
					   itemForce = true;
					}	          
	        }
	      } 
		  
		  bcontinue = false;
		  
		if    ("1".equals(alarm)){
	        // Only items newer than the previous accepted one are kept; lastDate starts from the
	        // stored "lastDate" preference. Dates 3, 5, 4 accept 3 and 5 and skip 4, giving a
	        // count of 2. Once lastDate is set, an item with an empty or non-numeric date throws
	        // NumberFormatException out of this method.
	        if("".equals(lastDate) || Double.parseDouble(itemDate) > Double.parseDouble(lastDate))
	        	bcontinue = true;
				
		}else {
			// When alarm is not "1", only forced items are considered, and they still have to be
			// newer than lastDate unless it is empty.
			if(itemForce){
				 if("".equals(lastDate))
			        	bcontinue = true;
			     else if(Double.parseDouble(itemDate) > Double.parseDouble(lastDate))
		        		bcontinue = true;
			}
		}
			
		if(bcontinue){
			lastDate = itemDate;
    		lastTitle = itemSubject;
    		lastMemo = itemMemo;
		   maybeCount ++;
		}	
	      
	    } 
		    
	    	
		    // Preferences are written only when something was accepted; commit writes
		    // synchronously to the same "jgh" file read at the start.
		    if(maybeCount > 0){
		    	SharedPreferences stx =context.getSharedPreferences("jgh", Context.MODE_PRIVATE); 
	    		
	    		SharedPreferences.Editor editor = stx.edit(); 
	    		
	    		editor.putString("lastDate", lastDate);
	    		editor.putString("title", lastTitle);
	    		editor.putString("memo", lastMemo);
	    		editor.commit();
		    }
	
		return maybeCount > 0;
	}
	
	 /**
	  * Returns true when the current local time is between about 09:01 and 18:30 today: true at
	  * 10:00, false at 08:59 and 18:31. Each Time keeps today's date and the seconds and
	  * milliseconds of when it was built; only hours and minutes are replaced, so the bounds are
	  * exact only to the minute.
	  */
	 static public boolean timeCheck() {
	        boolean win = false;
	        
	        Time  time = new Time(System.currentTimeMillis());
	        Time  Endtime = new Time(System.currentTimeMillis());
	        Time  Startime = new Time(System.currentTimeMillis());
	       
	     
	        Endtime.setHours(18);
	        Endtime.setMinutes(30);
	        
	        Startime.setHours(9);
	        Startime.setMinutes(1);
	        
	       if (time.after(Startime) && time.before(Endtime) ) { 
	            win = true;
	        }
	        return win;
	    }

	 
	/**
	 * Character.isDigit also accepts non-ASCII digits. Fewer than 11 digits are returned
	 * unchanged: "82-10-123" gives "8210123".
	 */
	static public String onlyTelNum( String s ) {
		if( s == null ) {	return "";	}
		
		StringBuffer telnum = new StringBuffer( "" );
		
		for( int i=0;i<s.length();++i ) {
			if( Character.isDigit( s.charAt(i) ) ) {
				telnum.append( s.charAt(i) );
			}
		}
		
		s = telnum.toString();
		// Digits only. With 11 or more digits, a leading "821" is replaced:
		// "+82-10-1234-5678" becomes "821012345678" and then "01012345678".
		if( s.length() >= 11 ) {
			s = s.replaceFirst( "^821", "01" );
		}
		
		return s;
	}
	
	/**
	 * Appends "\n" after every line, so a non-empty result always ends with a newline and "\r\n"
	 * becomes "\n". On an IOException it returns what was read so far; the stream is closed on
	 * every path.
	 */
	public static String convertStreamToString(InputStream is){
		StringBuilder sb = new StringBuilder();
		BufferedReader br;
		String line;
		try{
			// Reader buffer of 8 chars.
			br = new BufferedReader(new InputStreamReader(is, encoding), 8);
			while((line = br.readLine()) != null){
				sb.append(line + "\n");
			}
		} catch(IOException e){
			e.printStackTrace();
		} finally {
			try{
				is.close();
			} catch(IOException e){
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * Joins the direct text children only, skipping nested elements and CDATA sections:
	 * <memo>a<b>x</b>c</memo> gives "ac".
	 */
	public static String ExtractTextValue(Node elem) { 
		NodeList nodeList = elem.getChildNodes();
	    int len = nodeList.getLength();

	    StringBuffer sb = new StringBuffer();

	    for(int i = 0; i < len; i++){
	      Node nd = nodeList.item(i);

	      if(nd.getNodeType() == Node.TEXT_NODE){ //텍스트 타입의 값이면
	        sb.append(nd.getNodeValue());
	      }
	    }
	    return sb.toString(); 
	} 
	
	/**
	 * Returns str unchanged, or "" for null or empty input.
	 */
	public static String stripStrongTag(String str) {
		if(str != null && !"".equals(str))
			return str;
		else 
			return "";
	}
	
	/**
	 * Zero-pads to three digits: 7 gives "007", 42 gives "042", 123 stays "123". A negative such
	 * as -5 gives "00-5".
	 */
	public static String pad(int c) {
		if( c >= 100 ) {	return String.valueOf(c);	}
		if( c >= 10 ) {	return "0" + String.valueOf(c);	}
		return "00" + String.valueOf(c);
	}
	
	/**
	 * Limits c to 0..255: -3 gives 0, 300 gives 255.
	 */
	public static int clamp(int c) {
		if( c < 0 ) {	return 0;	}
		if( c > 255 ) {	return 255;	}
		return c;
	}

	/**
	 * Classifies by the smaller side: under 480 HVGA, exactly 480 WVGA, above 480 WSVGA. 720x1280
	 * uses 720, giving WSVGA; 800x480 uses 480, giving WVGA.
	 */
	public static String getDiviceDisplay(final int width,final int height){
		if(width<height){
			if(width<480){
				return "HVGA";
			}else if(width==480){
				return "WVGA";
			}else {
				return "WSVGA";
			}
		}else{
			if(height<480){
				return "HVGA";
			}else if(height==480){
				return "WVGA";
			}else {
				return "WSVGA";
			}
		}

	}
}
