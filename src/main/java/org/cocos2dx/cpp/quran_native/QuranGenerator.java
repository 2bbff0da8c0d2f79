/*
 * Turns the app's Quran asset files into in-memory objects and manages translation files
 * downloaded to external storage. createSurah and createAyat read a byte-coded .res stream and
 * build NewAyat objects, each holding NewWords, then NewHuruf letters, then NewTandaBaca marks;
 * createSurah also attaches one transliteration line and one translation line to each ayah.
 * getQuranText and getRandomAyyah return plain text for one ayah. The file helpers create and use
 * the folder chain MyQuran/trans/<id>/NNN.dat, which getTranslations reads back. initBitmap fills
 * the shared static atlas bitmaps and the mapGlyph rectangle map, and recolors the bitmaps to the
 * current theme.
 */
package org.cocos2dx.cpp.quran_native;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.cpp.GlobalVariables;
import org.cocos2dx.cpp.TWSLog;
import org.cocos2dx.cpp.widget.ColorTheme;
import org.json.JSONException;
import org.json.JSONObject;

public class QuranGenerator {

    private static boolean isLamAliefAlone = false;
    public static int displayWidth = 480;

    public static ArrayList<Bitmap> surahNameList = new ArrayList<Bitmap>();
    /**
     * The translation, text, chapter, page and glyph paths are relative to the APK assets root,
     * while transFolder and transliterasiFolder are names of folders under the MyQuran storage
     * folder.
     */
    public static final String translationPath = "translations/";
    public static final String quranTextPath = "quranText/";

    public static final String surahImagePath = "chapterimage/";
    public static final String pageDataPath = "page/";
    public static final String imagePath = "glyphs/";
    public static final String folder = "Alquran";
    /**
     * Name of the folder that getFolder creates on external storage; every downloaded translation
     * lives inside it.
     */
    public static final String myquranFolder = "MyQuran";
    public static final String transFolder = "trans";
    public static final String transliterasiFolder = "transliteration";
    /**
     * The isInaTranslasi flag picks between two asset folders of per-surah transliteration files.
     */
    public static String getTransliterationPath(Context context){
        return ((QuranVariable.getInstance(context).isInaTranslasi) ? "inatransliteration/" : "transliteration/");
    }

    /**
     * createSurah calls loadImages whenever this flag is false.
     */
    public static boolean isLoadImage = false;
    public static boolean isLoadPageData = false;
    public static final String audioFolder = "reciter";

    /**
     * Returns one line per ayah. Which source is read depends on the current translasiLanguage
     * setting, while transID only chooses the folder. Language 39, 26, 40 or 101 reads from
     * bundled assets; any other reads the downloaded file. A missing download gives an empty list.
     * A download with fewer lines than the surah's totalAyat is deleted and null is returned. On
     * an IOException the lines read so far are returned.
     */
    public static ArrayList<String> getTranslations(Context context, int chapNum, int transID)
    {
        ArrayList<String> list = new ArrayList<String>();

        try {
            String lanID = String.valueOf(transID);
            if( QuranVariable.getInstance(context).translasiLanguage == 39 ||
                QuranVariable.getInstance(context).translasiLanguage == 26 ||
                QuranVariable.getInstance(context).translasiLanguage == 40 ||
                QuranVariable.getInstance(context).translasiLanguage == 101 ){
                // The asset name uses the three-digit form from zeroString, so chapter 2 opens
                // translations/<id>/002.dat.
                InputStream inputStream = context.getAssets().open(translationPath + lanID + "/" +  zeroString(chapNum) + ".dat");

                BufferedReader buffread = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while (( line = buffread.readLine()) != null ) {
                    list.add(line);
                }

                inputStream.close();
                buffread.close();
                return list;
            }else{
                File path = getFolder(context);
                File file = new File(path , transFolder + "/" + lanID + "/" + zeroString(chapNum) +".dat");

                if( file.exists() ){
                    FileInputStream inputStream = new FileInputStream(file);
                    BufferedReader buffread = new BufferedReader(new InputStreamReader(inputStream));
                    String line = null;
                    while (( line = buffread.readLine()) != null ) {
                        list.add(line);
                    }

                    buffread.close();
                    inputStream.close();

                    // listSurahs is zero-based and chapNum starts at 1, so chapter 1 is entry 0.
                    if(list.size() < QuranVariable.getInstance(context).listSurahs.get(chapNum-1).totalAyat){
                        // Once the file is deleted, checkTranslation reports this surah as
                        // missing, and the short file is not read again.
                        file.delete();
                        return null;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reads the whole transliteration asset for the surah into a list with one line per ayah, and
     * returns an empty or partial list if opening or reading fails.
     */
    public static ArrayList<String> getTransliterations(Context context, int chapNum)
    {
        ArrayList<String> list = new ArrayList<String>();

        try {
            // This file name is not zero-padded, so chapter 7 opens ".../7.dat" while the
            // translation of the same chapter is "007.dat".
            InputStream inputStream = context.getAssets().open(getTransliterationPath(context) + chapNum + ".dat");

            BufferedReader buffread = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while (( line = buffread.readLine()) != null ) {
                list.add(line);
            }

            inputStream.close();
            buffread.close();
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }



    /**
     * Prefixes "000" and keeps the last three characters: 7 becomes "0007" and then "007", and 114
     * becomes "000114" and then "114". A number above 999 loses its leading digits, so 1234
     * becomes "234".
     */
    public static String zeroString(int chapNum)
    {
        String result = "000" + chapNum;
        return result.substring(result.length() - 3);
    }

    /**
     * Parses a whole chapter file, whose folder comes from mushafType, into a SurahImage with one
     * NewAyat for each end-of-ayah marker. ayenum counts ayahs from 1 and selects line ayenum-1 of
     * the translation and transliteration lists. Returns null if the asset can't be opened or
     * read.
     */
    public static SurahImage createSurah(Context context, int chapNum)
    {
        Log.w("QURAN GENERATOT", "createSurah BIASA "+getSurahPath(context));
        SurahImage result = new SurahImage();

        if( !isLoadImage ){
            loadImages(context);
        }
        System.gc();

        String fileName = getSurahPath(context) + String.valueOf(chapNum) + ".res";
        int ayenum = 1;
        try {

            // Both lists are loaded once, before parsing, and are then indexed by ayah position as
            // each ayah ends.
            ArrayList<String> trans = getTranslations(context, chapNum, QuranVariable.getInstance(context).translasiLanguage);
            ArrayList<String> transliterasi = getTransliterations(context, chapNum);

            NewAyat newAyat = new NewAyat();
            // Only the first ayah is flagged isNewPage. Ayahs made later at the end of each ayah
            // keep the default value, and every ayah gets pageNumber 2.
            newAyat.pageNumber = 2;
            newAyat.isNewPage = true;
            newAyat.surahIndex = chapNum;
            newAyat.ayyahNumber = 1;

            NewWords newWords = new NewWords();
            NewHuruf newHuruf = null;

            InputStream is = context.getAssets().open(fileName);
            // Markers: 1 starts a letter, 2 adds a mark to it, 32 ends a word, 10 ends an ayah
            while (true) {
                int d = is.read();
                if( d == -1 )
                    break;
                // A letter record is the marker, then a glyph byte, then a color byte. The
                // previous letter is added to the current word before it is replaced.
                if (d == 1) {
                    if(newHuruf != null){
                        newWords.hurufVector.add(newHuruf);
                    }
                    d = is.read();
                    newHuruf = new NewHuruf(d);
                    newHuruf.color = is.read();
                } else if (d == 2) {
                    int cursor = is.read();
                    int color = is.read();
                    // posX and posY are stored with a bias of 150, giving a range of -150 to 105.
                    // A stored 160 becomes 10.
                    int posX = is.read() - 150;
                    int posY = is.read() - 150;
                    if(newHuruf != null){
                        newHuruf.tandaBacaVector.add(new NewTandaBaca(cursor, color, posX, posY));
                    }else{
                        Log.w("GENERATE SURAH", "HARUSNYA GAK MASUK SINI 1");
                    }
                } else if (d == 32) {
                    if(newHuruf != null){
                        newWords.hurufVector.add(newHuruf);
                        newAyat.wordsVector.add(newWords);
                    }
                    newWords = new NewWords();
                    newHuruf = null;
                } else if (d == 10) {
                    if(newHuruf != null){
                        newWords.hurufVector.add(newHuruf);
                        newAyat.wordsVector.add(newWords);
                    }


                    int iterator = ayenum -1;
                    newAyat.transliteration = transliterasi.get(iterator);
                    // A short or dropped (null) translation list gives an empty string here. The
                    // transliteration list must hold a line for every ayah.
                    if(trans != null && trans.size()-1 >= iterator){
                        newAyat.translation = trans.get(iterator);
                    }else{
                        newAyat.translation = "";
                    }
                    result.ayats.add(newAyat);
                    // The next ayah starts with an empty word and no current letter, so nothing
                    // from the previous ayah carries over.
                    newAyat = new NewAyat();
                    ayenum++;
                    newAyat.surahIndex = chapNum;
                    newAyat.ayyahNumber = ayenum;
                    newAyat.pageNumber = 2;
                    newWords = new NewWords();
                    newHuruf = null;
                }
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    public static SurahImage createSurahByPage(Context context, int pageNumber)
    {
        SurahImage result = new SurahImage();

        return result;
    }

    /**
     * A mushafType of 1 selects chapsInaNew/ and any other value selects chapsEnNew/.
     */
    public static String getSurahPath( Context context ){
        return  QuranVariable.getInstance(context).mushafType == 1 ? "chapsInaNew/" : "chapsEnNew/";
    }
    /**
     * Returns a single ayah from the same chapter file without loading the whole surah. Bytes are
     * skipped until ayatNumber-1 end-of-ayah bytes have been counted, then that ayah is parsed
     * with the same record rules as createSurah. For example, ayatNumber 3 starts parsing after
     * the second 10. No translation or transliteration is attached. Returns null if the stream
     * ends before the ayah is complete or if reading fails.
     */
    public static NewAyat createAyat( Context context, int chapNum, int ayatNumber )
    {
        String fileName = getSurahPath(context) + String.valueOf(chapNum) + ".res";

        NewAyat newAyat = new NewAyat();
        newAyat.isNewPage = true;
        newAyat.surahIndex = chapNum;
        newAyat.ayyahNumber = ayatNumber;

        NewWords newWords = new NewWords();
        NewHuruf newHuruf = null;
        int ayyahCurso = 1;
        try {

            InputStream is = context.getAssets().open(fileName);
            while (true) {
                int d = is.read();
                if( d == -1 ){
                    is.close();
                    return null;
                }

                if( ayyahCurso == ayatNumber ){
                    if (d == 1) {
                        if(newHuruf != null){
                            newWords.hurufVector.add(newHuruf);
                        }
                        d = is.read();
                        newHuruf = new NewHuruf(d);
                        newHuruf.color = is.read();
                    } else if (d == 2) {
                        int cursor = is.read();
                        int color = is.read();
                        int posX = is.read() - 150;
                        int posY = is.read() - 150;
                        if(newHuruf != null){
                            newHuruf.tandaBacaVector.add(new NewTandaBaca(cursor, color, posX, posY));
                        }else{
                            Log.w("GENERATE SURAH", "HARUSNYA GAK MASUK SINI 1");
                        }
                    } else if (d == 32) {
                        if(newHuruf != null){
                            newWords.hurufVector.add(newHuruf);
                            newAyat.wordsVector.add(newWords);
                        }
                        newWords = new NewWords();
                        newHuruf = null;
                    } else if (d == 10) {
                        if(newHuruf != null){
                            newWords.hurufVector.add(newHuruf);
                            newAyat.wordsVector.add(newWords);
                        }
                        is.close();
                        // The stream is closed and the ayah returned as soon as its terminator is
                        // reached, so the rest of the file is never read.
                        return newAyat;
                    }
                }else{
                    if (d == 10) {
                        ayyahCurso++;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static ArrayList<SurahImage> createMultiPageSurah(Context context, int chapNum)
    {
        Log.w("QURAN GENERATOT", "createMultiPageSurah");
        ArrayList<SurahImage> surahImages = new ArrayList<>();

        return surahImages;
    }

    // load glyph
    public static Map<Integer, Rect> mapGlyph = new HashMap<Integer, Rect>();
    /**
     * glyphAll, ayat and sajdah are decoded and recolored to the theme text color by initBitmap.
     */
    public static Bitmap glyphAll = null;
    public static Bitmap ayat = null;
    public static Bitmap sajdah = null;
    public static Bitmap juzz = null;
    public static void loadImages(Context context)
    {
    }

    /**
     * Matches exactly five glyph cursor values.
     */
    public static boolean isAlief(int cursor)
	{
		return  	cursor == 175 || cursor == 165 || cursor == 167 || cursor == 170 || cursor == 115;
	}

    /**
     * Returns true for 32, for 99–109, for 121–126, for 160–163 and for every index of 239 or
     * more. For example, 126 gives true and 127 gives false.
     */
    public static boolean tandaBaca(int idx){
        if(idx >= 239 || (idx >= 99 && idx <= 109) ||
                (idx >= 121 && idx < 127) || (idx >= 160 && idx <= 163)||
                idx == 32){
            return true;
        }
        return false;
    }

    /**
     * Works on a mutable ARGB_8888 copy, so the source bitmap is left unchanged. Every pixel that
     * isn't fully transparent takes the RGB of color and keeps its own alpha, so soft edges stay
     * soft. The alpha of color is ignored. For example, a pixel with alpha 0x80 and color
     * 0xff336699 becomes 0x80336699.
     */
    public static Bitmap changeColor(Bitmap bitmap, int color) {
        Bitmap mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w*h];
        mBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        int a;
        for(int i = 0; i < pixels.length; i++) {
            a = Color.alpha(pixels[i]);
            if( a != 0 ){
                pixels[i] = Color.argb(a, r, g, b);
            }
        }
        mBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return mBitmap;
    }

    /**
     * Builds "name : ayat", a newline, the Arabic line, then a newline and the translation line.
     * Both files are read to the end with a 1-based counter. The translation always comes from the
     * bundled asset, even for downloaded languages. If that asset is missing, the IOException
     * makes the method return only the header and the Arabic line. If ayat is out of range, only
     * the header is returned.
     */
    public static String getQuranText(Context context, int chapNum, int ayat)
    {
        Surah surah = QuranVariable.getInstance(context).listSurahs.get(chapNum-1);
        String text = surah.surahName+" : " + ayat + "\n";
        try {
            InputStream is = context.getAssets().open(quranTextPath + chapNum + ".res");
            BufferedReader buffread = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            int counter = 1;
            while ( ( line = buffread.readLine() ) != null ) {
                if( counter == ayat )
                    text += line;

                counter++;
            }
            is.close();
            buffread.close();


            is = context.getAssets().open(translationPath + QuranVariable.getInstance(context).translasiLanguage + "/" +  zeroString(chapNum) + ".dat");

            buffread = new BufferedReader(new InputStreamReader(is));
            line = null;
            counter = 1;
            while (( line = buffread.readLine()) != null ) {
                if( counter == ayat )
                    text += "\n" + line;
                counter++;
            }

            is.close();
            buffread.close();
            return text;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * nextInt(114) yields 0–113, so the range check always passes, and the value is used directly
     * as a zero-based index into listSurahs. The surah's totalAyat must be positive, because
     * Random.nextInt throws on 0. The ayah is drawn as 0 to totalAyat-1 and shown plus 1. Returns
     * "" when the translation is null or shorter than the chosen ayah, which covers a download
     * that isn't present yet.
     */
    public static String getRandomAyyah(Context context)
    {
        Random random = new Random();
        int chapterNum = random.nextInt(114);
        if( chapterNum >= 0 && chapterNum <= 113 ){
            Surah surah = QuranVariable.getInstance(context).listSurahs.get(chapterNum);
            int ayatNum = random.nextInt(surah.totalAyat);
            int translateId = QuranVariable.getInstance(context).translasiLanguage;
            String text = "";
            ArrayList<String> array = getTranslations(context, surah.index, translateId);
            if( array != null && ayatNum < array.size() ) {
                text = array.get(ayatNum) + "\n\n";
                text += surah.surahName + " : " + (ayatNum+1);
                return text;
            }
        }
        return "";
    }

    /********************************************************************************************
     * Save / Delete Translation
     ********************************************************************************************/
    public static File getFolder(Context context){
        File path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = context.getExternalFilesDir(null);
        }else {
            path = Environment.getExternalStorageDirectory();
        }
        TWSLog.warn("QURAN GENERATOR", "==== FOLDER = "+ path.getAbsolutePath());
        File Dir = new File(path, myquranFolder);
        if( !Dir.exists() ){
            Dir.mkdir();
        }
        return Dir;
    }

    /**
     * Creates trans/<id> as a side effect if it is missing. Returns true only if NNN.dat exists
     * and is longer than 10 bytes, so a 10-byte file counts as absent.
     */
    public static boolean checkTranslation(Context context, int surahIndex, int transLationID ){

        String extStorageState = Environment.getExternalStorageState();
        File path = getFolder(context);

        if( path.exists() ){
            File transDir = new File(path, transFolder);
            if( !transDir.exists() ){
                transDir.mkdir();
            }

            if( transDir.exists() ){
                File languageDir = new File( transDir ,  String.valueOf(transLationID));
                if( !languageDir.exists() ){
                    languageDir.mkdir();
                }

                if( languageDir.exists() ){
                    File file = new File(languageDir, zeroString(surahIndex) + ".dat" );
                    if( file.exists() && file.length() > 10 ){
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void deleteDir(Context context){
        String extStorageState = Environment.getExternalStorageState();
        if( Environment.MEDIA_MOUNTED.equals(extStorageState)  ){
            File path = getFolder(context);
            if( path.exists() ){
                path.delete();
            }
        }
    }

    /**
     * Writes data as the whole file, replacing any earlier content, using the platform default
     * charset. On an IOException the file is deleted.
     */
    public static void writeToFile(Context context, int surahIndex , int transLationID , String data) {

        String extStorageState = Environment.getExternalStorageState();
        File path = getFolder(context);

        if( path.exists() ){
            File transDir = new File(path, transFolder);
            if( !transDir.exists() ){
                transDir.mkdir();
            }

            if( transDir.exists() ){
                File languageDir = new File( transDir ,  String.valueOf(transLationID));
                if( !languageDir.exists() ){
                    languageDir.mkdir();
                }

                if( languageDir.exists() ){
                    File file = new File(languageDir, zeroString(surahIndex) + ".dat" );

                    try {
                        file.createNewFile();
                        // try-with-resources closes the file stream even when the write fails.
                        // buffwrite.close() is called first so that the buffered text is flushed
                        // to the file.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                            BufferedWriter buffwrite = new BufferedWriter(outputStreamWriter);
                            buffwrite.write(data);
                            buffwrite.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    }

                }
            }
        }

    }

    /**
     * Copies the stream into trans/<id>/NNN.dat in 10 KB chunks until read returns -1. The data
     * stream is not closed here, so the caller must close it.
     */
    public static void writeToFile( Context context, int surahIndex , int transLationID , InputStream data ) {
        String extStorageState = Environment.getExternalStorageState();
        File path = getFolder(context);

        if( path.exists() ){
            File transDir = new File(path, transFolder);
            if( !transDir.exists() ){
                transDir.mkdir();
            }

            if( transDir.exists() ){
                File languageDir = new File( transDir ,  String.valueOf(transLationID));
                if( !languageDir.exists() ){
                    languageDir.mkdir();
                }

                if( languageDir.exists() ){
                    File file = new File(languageDir, zeroString(surahIndex) + ".dat" );

                    try {
                        file.createNewFile();
                        try (FileOutputStream outputStream = new FileOutputStream(file)) {

                            int size = 0;
                            byte[] buffer = new byte[10240];

                            while ((size = data.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, size);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial file would pass checkTranslation as present.
                        file.delete();
                    }

                }
            }
        }
    }

    /**
     * Runs only while external storage is mounted. Files inside each language folder under trans
     * are deleted, then trans itself is deleted if it exists.
     */
    public static void removeAllTranslation(Context context){

        String extStorageState = Environment.getExternalStorageState();
        if( Environment.MEDIA_MOUNTED.equals(extStorageState)  ){
            File pathDir = getFolder(context);
            if( pathDir.exists() ) {

                pathDir.mkdir();
                File transDir = new File(pathDir, transFolder);

                String[] dirs = transDir.list();
                if( dirs != null ){
                    for (String dir : dirs) {
                        File file = new File(transDir, dir);
                        if( file.isDirectory() ){
                            String[] files = file.list();
                            for (String filename : files) {
                                File file2 = new File(file, filename);
                                file2.delete();
                            }
                        }
                    }
                }
                if( transDir.exists() ){
                    transDir.delete();
                }
            }
        }

    }
    /**
     * File.delete succeeds only on an empty directory, so the language folder's files are
     * removed first.
     */
    public static void deleteTranslation( Context context, int transLationID ){
        File folderPath = getFolder(context);
        File transDir = new File(folderPath, transFolder);
        File languageDir = new File( transDir ,  String.valueOf(transLationID));
        if( languageDir.exists() ){
            System.out.println("foldernya ada : " + languageDir.getAbsolutePath() );
            for (File file : languageDir.listFiles())
                file.delete();
        }

        // delete() returns false when the folder doesn't exist or still holds something, and then
        // nothing is printed.
        if( languageDir.delete() ){
            System.out.println("berhasil di delete");
        }
    }

    /**
     * Creates MyQuran/trans/<id> along the way if needed. Returns the number of entries in that
     * folder, of any kind, or 0 when a folder in the chain can't be created.
     */
    public static int translationFileCount( Context context, int transLationID ){

        File path = getFolder(context);
        if( !path.exists() ) {
            path.mkdir();
        }

        if( path.exists() ){
            File transDir = new File(path, transFolder);
            if( !transDir.exists() ){
                transDir.mkdir();
            }

            if( transDir.exists() ){
                File languageDir = new File( transDir ,  String.valueOf(transLationID));
                if( !languageDir.exists() ){
                    languageDir.mkdir();
                }

                if( languageDir.exists() ){
                   // An empty folder just created here gives 0.
                   return languageDir.list().length;
                }
            }
        }

        return 0;
    }

    /**
     * First decodes the three PNG assets and recolors them. If that step fails, the JSON step
     * still runs. The JSON step reads glyphQuran.json and stores a Rect(x, y, x+w, y+h) for each
     * frame. For example, key "37.png" with x=10, y=20, w=5, h=8 becomes entry 37 → Rect(10, 20,
     * 15, 28). Calling it again replaces entries that have the same key.
     */
    public static void initBitmap(Context context){
        try {

            glyphAll = BitmapFactory.decodeStream(context.getAssets().open("glyphQuran.png"));
            ayat = BitmapFactory.decodeStream(context.getAssets().open("ayat_number.png"));
            sajdah = BitmapFactory.decodeStream(context.getAssets().open("sadjadah.png"));

            ColorTheme theme = ColorTheme.getInstance(context);
            GlobalVariables globalVariables = GlobalVariables.getInstance();
            int currentThemeIDX = globalVariables.getIntegerForKey("currentColorIndex", 0, context);
            // The saved theme index, 0 when nothing is saved, is applied before getThemeColor, so
            // the recolor uses that theme's text label color.
            theme.setSelectedTheme(currentThemeIDX);

            int color = ColorTheme.getInstance(context).getThemeColor(context, "ColorTextLabel1");
            TWSLog.warn("INIT QURAN COLOR"," COLOR + "+color);
            glyphAll = changeColor(glyphAll, color);
            ayat = changeColor(ayat, color);
            sajdah = changeColor(sajdah, color);
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder buf = new StringBuilder();
        try {
            InputStream jsonGlyph = null;
            jsonGlyph = context.getAssets().open("glyphQuran.json");
            BufferedReader berader = new BufferedReader(new InputStreamReader(jsonGlyph, "UTF-8"));
            String str;
            while ((str=berader.readLine()) != null) {
                buf.append(str);
            }
            berader.close();

            JSONObject json = new JSONObject(buf.toString().trim());

            if( json.has("frames") ){
                JSONObject framesObject = json.getJSONObject("frames");

                Iterator<String> keys = framesObject.keys();
                while( keys.hasNext() ) {
                    String key = keys.next();

                    if(framesObject.get(key) instanceof JSONObject) {
                        JSONObject glyphObject = framesObject.getJSONObject(key);
                        if( glyphObject.has("frame") ){
                            JSONObject frameObject = glyphObject.getJSONObject("frame");
                            int left = frameObject.getInt("x");
                            int top = frameObject.getInt("y");
                            int bottom = top +  frameObject.getInt("h");
                            int right = left + frameObject.getInt("w");
                            // replaceAll takes a regex, so the dot matches any character, but a
                            // name like "37.png" still loses its ".png" and leaves "37" for
                            // parseInt.
                            key = key.replaceAll(".png", "");
                            mapGlyph.put(Integer.parseInt(key), new Rect(left, top, right, bottom));
                        }

                    }
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
