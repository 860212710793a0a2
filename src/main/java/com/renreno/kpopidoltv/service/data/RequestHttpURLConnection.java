/*
 * Sends one HTTP request per instance and reports the outcome through a listener. The GET
 * constructor starts a worker thread at once. The POST constructor runs an AsyncTask that joins
 * the ContentValues into key=value pairs separated by &, posts them as UTF-8 and returns the body.
 * Either way the result reaches InterfaceHandler as message 1 with the body string, or as message
 * 2 on failure. The handler then calls SuccessMessage or FillMessage. The request starts inside
 * the constructor, so the listener is taken there, before any reply can arrive.
 */
package com.renreno.kpopidoltv.service.data;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class RequestHttpURLConnection {

	String _url;

	Context context;
	ContentValues _params;

	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this object. That thread needs a Looper, such as the main thread, and the listener
	 * callbacks run on it.
	 */
	InterfaceHandler inter = new InterfaceHandler();
	RequestHttpURLConnectionListener listener;
	/**
	 * Set to true once a response body has been read; the catch blocks send a failure message only
	 * while it is still false.
	 */
	boolean bisSucesss = false;

	//getURL
	public RequestHttpURLConnection(Context context ,String _sURL, RequestHttpURLConnectionListener listener) {

		this.listener = listener;
		this.context =context;

		_url = _sURL;

		getRequest();
	}

    //POST
    public RequestHttpURLConnection(Context context ,String _sURL ,ContentValues _paramContentValues ,RequestHttpURLConnectionListener listener) {

        this.listener = listener;
        this.context = context;

        _url = _sURL;
        _params = _paramContentValues;

        // From API 11 the task is queued on the serial executor, so POSTs from several instances
        // run one after another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new PostSnedAsynctask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            new PostSnedAsynctask().execute();
        }
    }



	


	/**
	 * Posts the form parameters on a new thread. Sends message 1 with the body, or message 2 on a
	 * non-200 reply or an I/O failure.
	 */
	void request(){
		new Thread() {
			@Override
			public void run() {

				StringBuffer sbParams = new StringBuffer();
				if(_params==null) sbParams.append("");
				else {
					boolean isAnd = false;
					String key;
					String value;
					// Each pair becomes key=value; a pair whose value is null throws inside the
					// try and is left out. For example, {a=1, b=2} gives "a=1&b=2", though the
					// set's order may vary.
					for (Map.Entry<String, Object> parameter :  _params.valueSet() ) {
						
						try {
							key = parameter.getKey();
							value = parameter.getValue().toString();
							// 파라미터가 두개 이상일때, 파라미터 사이에 &를 붙인다.
							if (isAnd)
								sbParams.append("&");

							sbParams.append(key).append("=").append(value);
						} catch (Exception e) {
						}
						// 파라미터가 2개 이상이면 isAnd를 true로 바꾸고 다음 루프부터 &를 붙인다.
						if (!isAnd) {
							if (_params.size() >= 2) {
								isAnd = true;
							}
						}

					}
				}
				
				// -----Start-----
				HttpURLConnection conn = null;

				try {
					conn = (HttpURLConnection) new URL(_url)
							.openConnection();

					conn.setRequestMethod("POST");
					conn.setRequestProperty("Accept-Charset", "UTF-8");
					conn.setRequestProperty("Context_Type",
							"application/x-www-form-urlencoded;cahrset=UTF-8");

					conn.setUseCaches(false);


					String paramString = sbParams.toString();
					OutputStream os = conn.getOutputStream();

					os.write(paramString.getBytes("UTF-8"));
					os.flush();
					os.close();

					// Any status other than 200 counts as failure; the early return still runs the
					// finally block.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						// 통신 실패됨.
						inter.sendEmptyMessage(2);

						if (conn != null)
							conn.disconnect();
						return;
					}
					// 여기서 실제 데이터가 리턴됨
					BufferedReader in = new BufferedReader(new InputStreamReader(
							conn.getInputStream(), "UTF-8"));
					String line ;
					String page = "";
					// Lines are joined without their line breaks, unlike getRequest, which keeps a
					// "\n" after each line.
					while ((line = in.readLine()) != null) {
						page += line;
					}

					bisSucesss = true;
					Message msg = new Message();
					msg.what = 1;
					msg.obj = page;
					inter.sendMessage(msg);
					
				} catch (MalformedURLException e) {
					e.printStackTrace();

					// 통신 실패됨.
					if (!bisSucesss)
						inter.sendEmptyMessage(2);

				} catch (IOException e) {
					e.printStackTrace();
					// 통신 실패됨.
					if (!bisSucesss)
						inter.sendEmptyMessage(2);

				} finally {
					if (conn != null)
						conn.disconnect();
				}

			}
		}.start();
	}

	
	
	/**
	 * GET path: reads the whole body on a new thread and sends message 1 with it, or message 2 on
	 * any exception.
	 */
	void getRequest(){

		new Thread() {
			@Override
			public void run() {
				
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(_url)
							.openConnection();

					conn.setRequestMethod("GET");
					
			        // Output stays off: enabling it would turn the GET into a POST.
			        conn.setDoOutput(false);
			        conn.setDoInput(true);

			        conn.setUseCaches(false);
			        conn.setDefaultUseCaches(false);

			        // The header value is discarded, but asking for it makes the connection send
			        // the request before getInputStream is called.
			        conn.getHeaderField("Set-Cookie");
					
					InputStream is = conn.getInputStream();
					StringBuilder builder = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
					String line;
					
					while((line = reader.readLine()) != null){
						// Each line keeps a trailing "\n", so a body of lines "a" and "b" becomes
						// "a\nb\n".
						line = line + "\n";
						builder.append(line);						
					}
					
					bisSucesss = true;
					Message msg = new Message();
					msg.what = 1;
					msg.obj = builder.toString();
					inter.sendMessage(msg);

					
				} catch (MalformedURLException e) {
					e.printStackTrace();

					// 통신 실패됨.
					if (!bisSucesss)
						inter.sendEmptyMessage(2);

				} catch (IOException e) {
					e.printStackTrace();
					// 통신 실패됨.
					if (!bisSucesss)
						inter.sendEmptyMessage(2);

				} catch (Exception e) {
					e.printStackTrace();
					// 통신 실패됨.
					if (!bisSucesss)
						inter.sendEmptyMessage(2);

				} finally {
					if (conn != null)
						conn.disconnect();
				}


			}
		}.start();

	

	}

	

	class InterfaceHandler extends Handler {
		/**
		 * Code 1 carries the body as a String for SuccessMessage, and code 2 calls FillMessage;
		 * other codes are ignored. With a null listener the result is dropped.
		 */
		public void handleMessage(Message msg) {

			if( msg.what == 1)
			{
				if (listener != null)
					listener.SuccessMessage((String)msg.obj);

			}
			else if( msg.what == 2)
			{

				if (listener != null)
					listener.FillMessage();

			}
			this.removeMessages(0);

		}
	}

	public interface RequestHttpURLConnectionListener {
		public void SuccessMessage(String msg);
		public void FillMessage();
	}

	private class PostSnedAsynctask extends AsyncTask<String, Void, String> {
		//실행 전
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		//실행 중(execute 호출 시 전달된 매개변수를 전달 받음)

		@Override
		protected String doInBackground(String... urls) {
			StringBuffer sbParams = new StringBuffer();
			if(_params==null) sbParams.append("");
			else {
				boolean isAnd = false;
				String key;
				String value;

				for (Map.Entry<String, Object> parameter : _params.valueSet()) {

					try {
						key = parameter.getKey();
						value = parameter.getValue().toString();
						// 파라미터가 두개 이상일때, 파라미터 사이에 &를 붙인다.
						if (isAnd)
							sbParams.append("&");

						sbParams.append(key).append("=").append(value);
					} catch (Exception e) {
					}
					// 파라미터가 2개 이상이면 isAnd를 true로 바꾸고 다음 루프부터 &를 붙인다.
					if (!isAnd) {
						if (_params.size() >= 2) {
							isAnd = true;
						}
					}
				}
			}

			// -----Start-----
			HttpURLConnection conn = null;

			String line = "";
			String page = "";
			try {
				conn = (HttpURLConnection) new URL(_url).openConnection();

				conn.setRequestMethod("POST");
				conn.setRequestProperty("Accept-Charset", "UTF-8");
				conn.setRequestProperty("Context_Type","application/x-www-form-urlencoded;cahrset=UTF-8");
				conn.setUseCaches(false);

				String paramString = sbParams.toString();
				OutputStream os = conn.getOutputStream();

				os.write(paramString.getBytes("UTF-8"));
				os.flush();
				os.close();


				// Only a 200 reply fills page. Any other code or an exception leaves it as "",
				// which onPostExecute treats as failure.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				// 여기서 실제 데이터가 리턴됨
				BufferedReader in = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "UTF-8"));
				// 전부 읽은 뒤에만 결과로 넘긴다.
				String body = "";
				while ((line = in.readLine()) != null) {
					body += line;
				}
				bisSucesss = true;
				page = body;

				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
			if (conn != null)
				conn.disconnect();
			}
			return page;
		}

		//실행 후
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// An empty string counts as failure here, so a 200 reply with an empty body is also
			// reported through FillMessage.
			if(result == null || result.equals("")){
				if (inter != null)
					inter.sendEmptyMessage(2);
				return;
			}

			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			if (inter!=null)
				inter.sendMessage(msg);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
