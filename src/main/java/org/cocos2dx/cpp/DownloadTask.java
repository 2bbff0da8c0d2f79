/*
 * Holds one download request exchanged as JSON. The constructor parses it, and getJsonString
 * writes it back with the same keys for the finish callback in DownloadService. Mode 3 carries
 * only taskMode and reciterIndex, while other modes also carry the start and end surah and ayah of
 * an inclusive range.
 */
package org.cocos2dx.cpp;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask {

    /**
     * Modes 0 to 2 all take the audio path in DownloadService, which handles every mode below 3
     * alike; mode 3 has no constant here.
     */
    public static int TASK_NORMAL = 0;
    public static int TASK_MEMORIZING = 1;
    public static int TASK_KHATAM = 2;

    private int reciterIndex;
    private int taskMode = 0;

    private int surahAsal;
    private int ayyahAsal;
    private int surahAkhir;
    private int ayyahAkhir;

    private boolean isAudio = true;

    /**
     * A JSON error is printed and leaves every field not yet read at its default of 0. A surahAsal
     * of 0 then makes DownloadService do nothing.
     */
    public DownloadTask(String jsonString){
        try {
            JSONObject obj = new JSONObject(jsonString);
            taskMode = obj.getInt("taskMode");
            reciterIndex = obj.getInt("reciterIndex");
            if(taskMode == 3) return;
            surahAsal = obj.getInt("surahAsal");
            ayyahAsal = obj.getInt("ayyahAsal");
            surahAkhir = obj.getInt("surahAkhir");
            ayyahAkhir = obj.getInt("ayyahAkhir");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Leaves the range keys out for mode 3, as the constructor does; mode 3 with reciterIndex 5
     * gives {"taskMode": 3,"reciterIndex": 5}.
     */
    public String getJsonString(){
        String json = "{";
        json += "\"taskMode\": "+taskMode+",";
        if(taskMode != 3){
            json += "\"surahAsal\": "+surahAsal+",";
            json += "\"ayyahAsal\": "+ayyahAsal+",";
            json += "\"surahAkhir\": "+surahAkhir+",";

            json += "\"ayyahAkhir\": "+ayyahAkhir+",";
        }

        json += "\"reciterIndex\": "+reciterIndex;
        json += "}";
        return json;
    }






    public int getReciterIndex() {
        return reciterIndex;
    }

    public void setReciterIndex(int reciterIndex) {
        this.reciterIndex = reciterIndex;
    }



    public int getTaskMode() {
        return taskMode;
    }

    public void setTaskMode(int taskMode) {
        this.taskMode = taskMode;
    }

    public int getSurahAsal() {
        return surahAsal;
    }

    public void setSurahAsal(int surahAsal) {
        this.surahAsal = surahAsal;
    }

    public int getAyyahAsal() {
        return ayyahAsal;
    }

    public void setAyyahAsal(int ayyahAsal) {
        this.ayyahAsal = ayyahAsal;
    }

    public int getSurahAkhir() {
        return surahAkhir;
    }

    public void setSurahAkhir(int surahAkhir) {
        this.surahAkhir = surahAkhir;
    }

    public int getAyyahAkhir() {
        return ayyahAkhir;
    }

    public void setAyyahAkhir(int ayyahAkhir) {
        this.ayyahAkhir = ayyahAkhir;
    }

}
