/*
 * Reads a text log from a content URI and collects GPS records from it. process reads the file
 * line by line. Each line containing notified : < is cut to the hex text between its first < and
 * first >, spaces are removed, and the result is converted to bytes. Byte arrays longer than 16
 * bytes become GPSData entries, returned in file order.
 */
package com.dradaren.pro.util;

import android.net.Uri;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.bluetooth.DataUtil;
import com.dradaren.pro.bluetooth.GPSData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ProcessFile {
    private Uri fileUri;
    private List<GPSData> gpsDataList;
    String cleanLine;
    private GPSData gpsData;

    public ProcessFile(Uri fileUri){
        gpsDataList = new ArrayList<>();
        this.fileUri = fileUri;
    }

    public List<GPSData> process() throws Exception{
        InputStream inputStream;
        BufferedReader bufferedReader;
        inputStream = MyApplication.getContext().getContentResolver().openInputStream(fileUri);
        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        String line;
        while((line = bufferedReader.readLine())!=null){
            processLine(line);
        }
        bufferedReader.close();
        return gpsDataList;
    }

    private void processLine(String line){
        if (line.contains("notified : <")){
            cleanLine = getCleanLine(line); //remove extra strings not in the bytestream
            processGPSLine(cleanLine);
        }
    }

    private String getCleanLine(String line){
        // Example: value notified : <0a 1b 2c> becomes 0a1b2c.
        String s = line.substring(line.indexOf("<")+1,line.indexOf(">"));
        return s.replaceAll(" ","");
    }

    private void processGPSLine(String cleanLine){
        Log.e("Glassy", cleanLine);
        byte[] byteArray = DataUtil.hexStringToByteArray(cleanLine);
        // Arrays of 16 bytes or fewer are skipped.
        if(byteArray.length>16) {
            gpsData = new GPSData(byteArray);
            gpsDataList.add(gpsData);
        }
    }
}
