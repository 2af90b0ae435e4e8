/*
 * Turns a plain-text asset, whose path comes from a string resource, into a JSON array string by
 * building the text directly instead of using a JSON library. The first line, and every later line
 * starting with "Glassy v", opens a version object. Every other non-empty line becomes an entry in
 * that object's news array. Version mirrors one such object, with a version string and a news
 * list.
 */
package com.dradaren.pro.util;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SettingsNewsUtil {


    public static String createJsonFromFile() {
        String json = "";
        try {
            String filePath = MyApplication.getContext().getString(R.string.app_news_path);
            BufferedReader br = new BufferedReader(new InputStreamReader(MyApplication.getContext().getAssets().open(filePath)));
            String line = br.readLine();
            // The first line always opens the first object, whether or not it starts with "Glassy
            // v".
            json += createFirstHeaderJson(line);
            while ((line = br.readLine()) != null) {
                if( ! "\n".equals(line)){
                    if(! "".equals(line)){
                        if (isHeader(line)) {
                            json += createHeaderJson(line);
                        } else {
                            json += createNewLineJson(line);
                        }
                    }
                }
            }
            // Each news line leaves a trailing comma and open quote, so a following header
            // produces ,"" before its closing bracket; e.g. ["A"," plus the next header becomes
            // ["A",""]},{ and then ["A"]},{.
            json = json.replace(",\"\"", "");
            // Drops the final comma and quote left by the last news line, so B"," becomes B"
            // before the closing ]} is added.
            json = json.substring(0, json.length() - 2);
            json = json + "]}";
            json = "[" + json + "]";
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the asset cannot be opened, the result is the empty string; an IOException later on
        // returns whatever was built so far.
        return json;
    }

    private static boolean isHeader(String line) {
       return line.startsWith("Glassy v");
    }

    private static String createFirstHeaderJson(String line) {
        return "{\"version\":\"" + line + "\",\"news\":[\"";
    }

    private static String createHeaderJson(String line) {
        return "\"]},{\"version\":\"" + line + "\",\"news\":[\"";
    }


    private static String createNewLineJson(String line) {
        return line + "\",\"";
    }



    public static class Version {
        String version = "";
        List<String> news = new ArrayList<>();

        public String getVersion() {
            return version;
        }

        public List<String> getNews() {
            return news;
        }
    }
}
