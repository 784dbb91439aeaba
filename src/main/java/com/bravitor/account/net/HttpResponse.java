/*
 * Runs a GET or POST request on a new thread and reports to an HttpResponseHandler through
 * messages. Message what=1 is sent before connecting, what=2 carries the whole response text under
 * "response", and what=3 carries "errorCode" 1 when any exception occurs. When the listener is
 * null, the request still runs but nothing is reported. Both methods share this message protocol
 * and differ only in how params are sent.
 */
package com.bravitor.account.net;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpResponse {

    public static void sendHttpGetRequest(final String address, final String params, final HttpResponseHandler listener){

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Sent before any network work so the receiver can show a busy state ahead of the
                // result.
                if (listener!=null){
                    Message message=listener.obtainMessage();
                    message.what=1;
                    listener.sendMessage(message);
                }



                HttpURLConnection connection=null;
                try {
                    URL url=new URL(address+"?"+params);

                    connection= (HttpURLConnection) url.openConnection();

                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(20000);//连接时长
                    connection.setReadTimeout(8000);//读取时长
                    connection.setDoInput(true);//允许输入
                    connection.setUseCaches(false);
                    connection.connect();

                    InputStream inputStream=connection.getInputStream();
                    // readLine drops line terminators, so the lines are joined with nothing
                    // between them: "a\nb" becomes "ab".
                    BufferedReader reader = new BufferedReader(new InputStreamReader((inputStream)));
                    StringBuilder builder=new StringBuilder();
                    String line;
                    while ((line=reader.readLine())!=null){
                        builder.append(line);
                    }
                    if (listener!=null){
                        Message message=listener.obtainMessage();//用bundle携带数据
                        message.what=2;
                        Bundle bundle = new Bundle();
                        bundle.putString("response",builder.toString());
                        message.setData(bundle);
                        listener.sendMessage(message);
                    }
                } catch (Exception e) {
                    if (listener!=null){
                        Message message=listener.obtainMessage();//用bundle携带数据
                        message.what=3;
                        Bundle bundle = new Bundle();

                        bundle.putInt("errorCode",1);//错误码
                        message.setData(bundle);
                        listener.sendMessage(message);
                        Log.e("hz","e=3"+e.toString());
                    }
                } finally {
                    // Disconnects on both success and failure once a connection object exists.
                    if (connection!=null){
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * Same protocol as sendHttpGetRequest, but params go in the request body as UTF-8; a null
     * params throws inside the try and is reported as what=3.
     */
    public static void sendHttpRequest(final String address, final String params, final HttpResponseHandler listener){

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (listener!=null){
                    Message message=listener.obtainMessage();
                    message.what=1;
                    listener.sendMessage(message);
                }

                HttpURLConnection connection=null;

                try {

                    URL url=new URL(address);

                    connection= (HttpURLConnection) url.openConnection();

                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(20000);//连接时长
                    connection.setReadTimeout(8000);//读取时长
                    // Output must be enabled before connect, or getOutputStream will not allow
                    // writing the body.
                    connection.setDoOutput(true);//输出数据
                    connection.setDoInput(true);//允许输入
                    connection.setUseCaches(false);
                    connection.connect();

                    DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

                    // The body is written and closed before getInputStream, which completes the
                    // request and reads the response status.
                    outputStream.write(params.getBytes("UTF-8"));
                    outputStream.flush();
                    outputStream.close();


                    InputStream inputStream=connection.getInputStream();



                    BufferedReader reader = new BufferedReader(new InputStreamReader((inputStream)));
                    StringBuilder builder=new StringBuilder();
                    String line;
                    while ((line=reader.readLine())!=null){
                        builder.append(line);
                    }

                    // Reported the same way as the GET result, so one handler can serve both
                    // methods.
                    if (listener!=null){
                        Message message=listener.obtainMessage();//用bundle携带数据
                        message.what=2;
                        Bundle bundle = new Bundle();
                        bundle.putString("response",builder.toString());
                        message.setData(bundle);
                        listener.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Reports any exception, including an error status or a null params, as what=3
                    // with errorCode 1.
                    if (listener!=null){
                        Message message=listener.obtainMessage();//用bundle携带数据
                        message.what=3;
                        Bundle bundle = new Bundle();

                        bundle.putInt("errorCode",1);//错误码
                        message.setData(bundle);
                        listener.sendMessage(message);
                        Log.e("hz","e=3"+e.toString());
                    }
                } finally {
                    if (connection!=null){
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }






}
