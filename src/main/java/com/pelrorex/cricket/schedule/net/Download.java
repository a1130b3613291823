/*
 * Downloads XML files over HTTP into the app's private files directory. Each response is first
 * streamed byte by byte into a temp file. If that file is larger than a size threshold, it is
 * copied through FileCopyUtility into the named target file. downloadMainXML fetches the requested
 * file and then extra.xml through downloadMainXMLHelper, and reports the combined time to
 * analytics. One overload pair lets a DownloadThread flag or an AsyncTask cancellation stop the
 * transfer; the other pair runs to completion. downloadHeadToHeadXml uses its own temp file and a
 * smaller threshold, and printMainXml copies a stored file to external storage.
 */
package com.pelrorex.cricket.schedule.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.pelrorex.cricket.schedule.common.AnalyticsApplication;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.DownloadThread;
import com.pelrorex.cricket.schedule.common.DummyTask;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.utils.FileCopyUtility;
import com.pelrorex.cricket.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Download {

    private static final String TAG = "Download";

    // Both helpers write temp.xml, so a background refresh and the service download one at a time.
    public static synchronized boolean downloadMainXMLHelper(Context context, String xmlUrl,
                                    String fileName, DownloadThread downloadThread,
                                    AsyncTask downloadMainXmlTask) {
        URL url;
        HttpURLConnection urlConnection;
        InputStream is = null;
        FileOutputStream outputStream = null;

        try {
            url = new URL(xmlUrl);
            URLConnection con = url.openConnection();
            urlConnection = (HttpURLConnection) con;
            // Connect and read timeouts are 30 000 ms each. A timeout surfaces as an IOException,
            // which is caught below, and the method then returns false.
            urlConnection.setConnectTimeout(1000 * 30);
            urlConnection.setReadTimeout(1000 * 30);
            LogUtil.log(TAG, "Trying to get input stream");
            is = urlConnection.getInputStream();

            LogUtil.log(TAG, "Got inputstream");

            //Path to the file to be saved in local storage
            String tempFileAbsPath = context.getFilesDir().getPath() + "/temp.xml";
            // Both paths sit under getFilesDir(). For fileName "extra.xml" the target is
            // <filesDir>/extra.xml, while the bytes in this method first land in temp.xml.
            String actualFileAbsPath = context.getFilesDir().getPath()
                    + "/" + fileName;

            //Open a temp file to re-write the datas
            File temp = new File(tempFileAbsPath);
            // FileOutputStream truncates any existing temp.xml, so bytes left from an earlier
            // download do not mix into this one.
            outputStream = new FileOutputStream(temp);
            int inByte;
            //Read from is (InputStream) till -1 (i.e., till you get an End Of File) and write to tempFileOutputStream
            while ((inByte = is.read()) != -1)
            {
                // Cancellation is polled once per byte read. Either the thread's isStop flag or
                // the task's cancelled state makes the method return false, leaving a partial
                // temp.xml and the target file untouched. The finally block still closes both
                // streams.
                if (downloadThread.isStop || downloadMainXmlTask.isCancelled()) {
                    LogUtil.log(TAG, "isStop is true, hence returing");
                    return false;
                } else {
                    outputStream.write(inByte);
                }
            }

            //Now check if tempFile exists.
            if (temp.exists() && temp.length() > 512) {
                LogUtil.log(TAG, "Temp file exists");

                try
                {
                    FileReader objFileReader = new FileReader(tempFileAbsPath);
                    //Instantiate input stream
                    BufferedReader objBufferedReader = new BufferedReader(objFileReader);

                    // Cancellation is checked once more before the target file is touched. The
                    // reader is closed here because the finally block only closes the network
                    // stream and the temp output stream.
                    if (downloadThread.isStop || downloadMainXmlTask.isCancelled()) {
                        if (is != null && outputStream != null && objBufferedReader != null) {
                            try {
                                is.close();
                                outputStream.close();
                                objBufferedReader.close();
                            } catch (IOException e) {
                            }
                        }
                        return false;
                    }

                    File actualFile = new File(actualFileAbsPath);
                    // deleteOnExit only registers the file for removal when the VM exits, so the
                    // existing target file is still on disk when copyFile is called.
                    actualFile.deleteOnExit();
                    LogUtil.log(TAG, "Actual File deleted");

                    //copying actual file from temp file
                    LogUtil.log(TAG, "Start Actual File Copy");
                    // The copy is given the same stop flag and task that the download loop polls.
                    FileCopyUtility.copyFile(actualFile, objBufferedReader,
                            downloadThread, downloadMainXmlTask);
                    LogUtil.log(TAG, "Actual File Copy Done");

                    // Only extra.xml downloads are counted. One hit event is sent with value -1,
                    // and one data event carries the target file's length cast to int; for
                    // example, a 20 480-byte file sends 20480.
                    if(fileName.equals("extra.xml")) {
                        int size = (int) actualFile.length();
                        AnalyticsApplication.getInstance()
                                .sendEvent(Constants.CATEGORY_EC2_DATA, Constants.ACTION_EC2_HIT_COUNT, null, -1);
                        AnalyticsApplication.getInstance()
                                .sendEvent(Constants.CATEGORY_EC2_DATA, Constants.ACTION_EC2_DOWNLOAD_DATA,  Constants.ACTION_EC2_DOWNLOAD_DATA, size);
                    }

                }
                catch(Exception ex) {
                    // Any exception while opening temp.xml or copying it, such as
                    // FileNotFoundException, returns false. The finally block then closes the
                    // network and temp streams.
                    return false;
                }
            } else {
                LogUtil.log(TAG, "Temp file Does NOT exist");
            }
            // temp.xml is only scheduled for deletion at VM exit, so it stays on disk between
            // calls and is overwritten by the next download.
            temp.deleteOnExit();

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            return false;

        } catch (IOException ex) {
            ex.printStackTrace();
            LogUtil.log(TAG, "IO Exception in downloading file");
            return false;
        } finally {
            // The streams are closed only when both were opened. An IOException on close is
            // swallowed and does not change the return value.
            if (is != null && outputStream != null) {
                try {
                    is.close();
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * Runs two downloads in sequence: xmlUrl into fileName, then extra.xml from the server base
     * URL. Each download takes the class lock separately. The same stop signals apply to both, and
     * only the first download's result is returned.
     */
    public static boolean downloadMainXML(Context context, String xmlUrl,
                                          String fileName, DownloadThread downloadThread,
                                          AsyncTask downloadMainXmlTask) {
        long startTime = System.currentTimeMillis();
        boolean isSuccess = downloadMainXMLHelper(context, xmlUrl, fileName, downloadThread, downloadMainXmlTask);
        // The stored server URL is concatenated directly with "extra.xml", so it has to end with a
        // slash to form a valid path.
        String extraMatchesUrl = MemoryStore.getServerUrl(context) + "extra.xml";

        downloadMainXMLHelper(context, extraMatchesUrl, "extra.xml", downloadThread,
                downloadMainXmlTask);
        long endTime = System.currentTimeMillis();
        LogUtil.log(TAG, "Total Time for download is " + ((endTime-startTime)/1000) + "s");

        // The elapsed time covers both downloads and is truncated to whole seconds; for example, 2
        // 500 ms becomes 2.
        int timeTaken = (int) ((endTime-startTime)/1000);
        AnalyticsApplication.getInstance()
                .sendEvent(Constants.CATEGORY_DOWNLOAD_TIME, Constants.ACTION_SCHEDULE_DOWNLOAD_TIME, Constants.ACTION_SCHEDULE_DOWNLOAD_TIME, timeTaken);

        LogUtil.log(TAG, "Print Downloaded file");

        return isSuccess;
    }



    /**
     * Same flow as the cancellable helper but with no stop checks. Once started, it reads until
     * the stream ends or an IOException occurs. It shares the class lock and temp.xml with that
     * overload.
     */
    public static synchronized boolean downloadMainXMLHelper(Context context, String xmlUrl, String fileName) {
        URL url;
        HttpURLConnection urlConnection;
        InputStream is = null;
        FileOutputStream outputStream = null;

        try {
            url = new URL(xmlUrl);
            URLConnection con = url.openConnection();
            urlConnection = (HttpURLConnection) con;
            urlConnection.setConnectTimeout(1000 * 30);
            urlConnection.setReadTimeout(1000 * 30);
            LogUtil.log(TAG, "Trying to get input stream");
            is = urlConnection.getInputStream();

            LogUtil.log(TAG, "Got inputstream");

            //Path to the file to be saved in local storage
            String tempFileAbsPath = context.getFilesDir().getPath() + "/temp.xml";
            String actualFileAbsPath = context.getFilesDir().getPath()
                    + "/" + fileName;

            //Open a temp file to re-write the datas
            File temp = new File(tempFileAbsPath);
            outputStream = new FileOutputStream(temp);
            int inByte;
            //Read from is (InputStream) till -1 (i.e., till you get an End Of File) and write to tempFileOutputStream
            while ((inByte = is.read()) != -1) {
                outputStream.write(inByte);
            }

            //Now check if tempFile exists.
            if (temp.exists() && temp.length() > 512) {
                LogUtil.log(TAG, "Temp file exists");

                try
                {
                    FileReader objFileReader = new FileReader(tempFileAbsPath);
                    //Instantiate input stream
                    BufferedReader objBufferedReader = new BufferedReader(objFileReader);

                    File actualFile = new File(actualFileAbsPath);
                    actualFile.deleteOnExit();
                    LogUtil.log(TAG, "Actual File deleted");

                    //copying actual file from temp file
                    LogUtil.log(TAG, "Start Actual File Copy");
                    // This copyFile overload receives no stop flag or task.
                    FileCopyUtility.copyFile(actualFile, objBufferedReader);
                    LogUtil.log(TAG, "Actual File Copy Done");

                }
                catch(Exception ex) {
                    return false;
                }
            } else {
                LogUtil.log(TAG, "Temp file Does NOT exist");
            }
            temp.deleteOnExit();

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            return false;

        } catch (IOException ex) {
            ex.printStackTrace();
            LogUtil.log(TAG, "IO Exception in downloading file");
            return false;
        } finally {
            if (is != null && outputStream != null) {
                try {
                    is.close();
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * Non-cancellable counterpart of the downloadMainXML above. It runs the same two downloads and
     * sends the same timing event, and its result again reflects only the first file.
     */
    public static boolean downloadMainXML(Context context, String xmlUrl, String fileName) {
        long startTime = System.currentTimeMillis();
        boolean isSuccess = downloadMainXMLHelper(context, xmlUrl, fileName);
        String extraMatchesUrl = MemoryStore.getServerUrl(context) + "extra.xml";
        downloadMainXMLHelper(context, extraMatchesUrl, "extra.xml");
        long endTime = System.currentTimeMillis();

        LogUtil.log(TAG, "Total Time for download is " + ((endTime-startTime)/1000) + "s");
        int timeTaken = (int) ((endTime-startTime)/1000);
        AnalyticsApplication.getInstance()
                .sendEvent(Constants.CATEGORY_DOWNLOAD_TIME, Constants.ACTION_SCHEDULE_DOWNLOAD_TIME, Constants.ACTION_SCHEDULE_DOWNLOAD_TIME, timeTaken);

        LogUtil.log(TAG, "Print Downloaded file");

        return isSuccess;
    }



    /**
     * Copies the stored mainYqlXml file from internal storage to CricFixture/mainYqlXml on
     * external storage. Any exception ends the method silently.
     */
    public static void printMainXml(Context context) {
        try {
            //Path to the file to be saved in local storage

            String actualFileAbsPath = context.getFilesDir().getPath()
                    + "/" + "mainYqlXml";

            FileReader objFileReader = new FileReader(actualFileAbsPath);
            //Instantiate input stream
            BufferedReader objBufferedReader = new BufferedReader(objFileReader);

            String loggingPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();

            String filePath = loggingPath + "/CricFixture/mainYqlXml";
            File actualFile = new File(filePath);
            // A fresh DownloadThread with isStop false and a newly created DummyTask, which has
            // not been cancelled, satisfy the cancellable copyFile overload. Neither stop signal
            // is set for this copy.
            DownloadThread downloadThread = new DownloadThread(null, null, null);
            downloadThread.isStop = false;
            AsyncTask<Void, Integer, Void> downloadMainXmlTask = new DummyTask();
            FileCopyUtility.copyFile(actualFile, objBufferedReader, downloadThread,
                    downloadMainXmlTask);
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Downloads a single file through temp_head.xml, so it does not share temp.xml with the
     * helpers and is not synchronized. The body must exceed 64 bytes to be copied. The analytics
     * event is sent only after the copy returns without an exception.
     */
    public static boolean downloadHeadToHeadXml(Context context, String xmlUrl,
                                            String fileName) {
        URL url;
        HttpURLConnection urlConnection;
        InputStream is = null;
        FileOutputStream outputStream = null;

        try {
            url = new URL(xmlUrl);
            // startTime is taken before connecting, so the reported seconds include connection
            // setup, the download and the copy.
            long startTime = System.currentTimeMillis();
            URLConnection con = url.openConnection();
            urlConnection = (HttpURLConnection) con;
            urlConnection.setConnectTimeout(1000 * 30);
            urlConnection.setReadTimeout(1000 * 30);
            LogUtil.log(TAG, "Trying to get input stream");
            is = urlConnection.getInputStream();

            LogUtil.log(TAG, "Got inputstream");

            //Path to the file to be saved in local storage
            String tempFileAbsPath = context.getFilesDir().getPath() + "/temp_head.xml";
            String actualFileAbsPath = context.getFilesDir().getPath()
                    + "/" + fileName;

            //Open a temp file to re-write the datas
            File temp = new File(tempFileAbsPath);
            outputStream = new FileOutputStream(temp);
            int inByte;
            //Read from is (InputStream) till -1 (i.e., till you get an End Of File) and write to tempFileOutputStream
            while ((inByte = is.read()) != -1) {
                outputStream.write(inByte);
            }

            //Now check if tempFile exists.
            if (temp.exists() && temp.length() > 64) {
                LogUtil.log(TAG, "Temp file exists");

                try
                {
                    FileReader objFileReader = new FileReader(tempFileAbsPath);
                    //Instantiate input stream
                    BufferedReader objBufferedReader = new BufferedReader(objFileReader);

                    File actualFile = new File(actualFileAbsPath);
                    actualFile.deleteOnExit();
                    LogUtil.log(TAG, "Actual File deleted");

                    //copying actual file from temp file
                    LogUtil.log(TAG, "Start Actual File Copy");
                    // As in printMainXml, a local thread object and an uncancelled task let the
                    // cancellable copy overload run with no stop signal set.
                    DownloadThread downloadThread = new DownloadThread(null, null, null);
                    downloadThread.isStop = false;
                    AsyncTask<Void, Integer, Void> downloadMainXmlTask = new DummyTask();
                    FileCopyUtility.copyFile(actualFile, objBufferedReader, downloadThread,
                            downloadMainXmlTask);
                    LogUtil.log(TAG, "Actual File Copy Done");


                    long endTime = System.currentTimeMillis();

                    LogUtil.log(TAG, "Total Time for download is " + ((endTime-startTime)/1000) + "s");
                    int timeTaken = (int) ((endTime-startTime)/1000);
                    AnalyticsApplication.getInstance()
                            .sendEvent(Constants.CATEGORY_DOWNLOAD_TIME, Constants.ACTION_HEAD_TO_HEAD_DOWNLOAD_TIME,
                                    Constants.ACTION_HEAD_TO_HEAD_DOWNLOAD_TIME, timeTaken);
                    LogUtil.log(TAG, "Print Downloaded file");

                }
                catch(Exception ex) {
                    return false;
                }
            } else {
                LogUtil.log(TAG, "Temp file Does NOT exist");
            }
            temp.deleteOnExit();

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            return false;

        } catch (IOException ex) {
            ex.printStackTrace();
            LogUtil.log(TAG, "IO Exception in downloading file");
            return false;
        } finally {
            if (is != null && outputStream != null) {
                try {
                    is.close();
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }
}
