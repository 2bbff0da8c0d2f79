/*
 * Holds the data for one instream ad and builds a list of these models from a JSON response.
 * parseJson reads the "items" array and creates one model per element. It copies only the keys
 * that are present, so any missing key leaves that field at its default of null or 0. A
 * visual_format value at the top level of the response is applied to every item, and visualFormat
 * turns it into a layout resource. equals and hashCode look only at advertiser_id and url_scheme,
 * so two ads that share that pair count as the same object in sets and maps.
 */
package jp.lanmenex.rfp.android.sdk.model;

import java.util.ArrayList;
import java.util.List;

import jp.lanmenex.rfp.android.sdk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * インステリーム広告情報モデル
 */
public class InstreamInfoModelImpl implements RFPClickURLInfoModel, RFPInstreamInfoModel {
    private String ad_id = null;            // 広告ID
    private String advertiser_id = null;    // アドネットワークID
    private String dat = null;              // dat
    private String url_scheme = null;       // url_scheme
    private String redirect_url = null;     // リダイレクトURL
    private String session_id = null;       // セッションID
    private String creative_url = null;     // 画像URL
    /**
     * Both creative sizes stay 0 when the response omits them.
     */
    private double creative_width = 0;
    private double creative_height = 0;

    private String title = null;            // 広告テキスト
    private String content = null;          // 広告詳細テキスト
    private String conv_type = null;        // CVクッキーの種類
    /**
     * Stays 0 when an item has no "position" key.
     */
    private int position = 0;               // 記事内挿入位置

    /**
     * Not read from JSON; only setClickTime changes it.
     */
    private long click_time = 0;            // クリック時間
    /**
     * Defaults to 0, which visualFormat maps to the thumbnail_middle layout.
     */
    private int visualFormatId = 0;
    private String html = null;
    private double width = 0;
    private double height = 0;
    private String displayedAdvertiser = null;
    private String vast_xml = null;
    /**
     * Stays null unless the item contains a "tp_imp_urls" array.
     */
    private String[] tp_imp_urls = null;
	private String cta_text = null;
	private double estimated_cpc = 0;

    @Override
    public String ad_id() {
        return ad_id;
    }

    @Override
    public void setAdId(String ad_id) {
        this.ad_id = ad_id;
    }

    @Override
    public String advertiser_id() {
        return advertiser_id;
    }

    @Override
    public void setAdvertiserId(String advertiser_id) {
        this.advertiser_id = advertiser_id;
    }

    @Override
    public String dat() {
        return dat;
    }

    @Override
    public void setDat(String dat) {
        this.dat = dat;
    }

    @Override
    public String url_scheme() {
        return url_scheme;
    }

    @Override
    public void setUrlScheme(String url_scheme) {
        this.url_scheme = url_scheme;
    }

    @Override
    public String redirect_url() {
        return redirect_url;
    }

    @Override
    public void setRedirectUrl(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    @Override
    public String session_id() {
        return session_id;
    }

    @Override
    public void setSessionId(String session_id) {
        this.session_id = session_id;
    }

    @Override
    public String conv_type() {
        return conv_type;
    }

    @Override
    public void setConvType(String conv_type) {
        this.conv_type = conv_type;
    }

    public long click_time() {
        return click_time;
    }

    @Override
    public void setClickTime(long click_time) {
        this.click_time = click_time;
    }

    @Override
    public String creative_url() {
        return creative_url;
    }

    public void setCreativeUrl(String creative_url) {
        this.creative_url = creative_url;
    }

    @Override
    public double creative_width() {
        return creative_width;
    }

    public void setCreativeWidth(double creative_width) {
        this.creative_width = creative_width;
    }

    @Override
    public double creative_height() {
        return creative_height;
    }

    public void setCreativeHeight(double creative_height) {
        this.creative_height = creative_height;
    }

    @Override
    public String title() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String content() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int position() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Maps the format id to a layout resource. For example, 3 gives photo_bottom and 6 gives web.
     * Any id outside 0 to 6, such as 7, falls back to the same thumbnail_middle layout as 0.
     */
    public int visualFormat() {
        switch (visualFormatId) {
            case 0:
                return R.layout.rfp_instream_internal_ad_view_thumbnail_middle;
            case 1:
                return R.layout.rfp_instream_internal_ad_view_thumbnail_small;
            case 2:
                return R.layout.rfp_instream_internal_ad_view_landscape_photo;
            case 3:
                return R.layout.rfp_instream_internal_ad_view_photo_bottom;
            case 4:
                return R.layout.rfp_instream_internal_ad_view_photo_middle;
            case 5:
                return R.layout.rfp_instream_internal_ad_view_text_only;
            case 6:
                return R.layout.rfp_instream_internal_ad_view_web;
            default:
                return R.layout.rfp_instream_internal_ad_view_thumbnail_middle;
        }
    }

    public void setVisualFormatId(int visualFormatId) {
        this.visualFormatId = visualFormatId;
    }

    public String html() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public double width() {

        return width;
    }

    /**
     * The float argument is widened to double. parseJson writes the field directly, so parsed
     * widths keep full double precision.
     */
    public void setWidth(float width) {
        this.width = width;
    }

    public double height() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public String displayedAdvertiser() {
        return displayedAdvertiser;
    }

    public void setDisplayedAdvertiser(String displayedAdvertiser) {
        this.displayedAdvertiser = displayedAdvertiser;
    }

    @Override
    public String vast_xml() {
        return vast_xml;
    }

    public void setVastXml(String vast_xml) {
        this.vast_xml = vast_xml;
    }

    /**
     * An empty vast_xml string counts as not video, the same as null.
     */
    @Override
    public boolean isVideo() {
        return (null != vast_xml && 0 < vast_xml.length());
    }

    @Override
    public String[] tp_imp_urls() {
        return tp_imp_urls;
    }

    @Override
    public void setTpImpUrls(String[] tp_imp_urls) {
        this.tp_imp_urls = tp_imp_urls;
    }

    @Override
    public void setCtaText(String cta_text) {
        this.cta_text = cta_text;
    }

    @Override
    public String cta_text() {
        return cta_text;
    }

	@Override
    public double estimated_cpc() {
        return estimated_cpc;
    }

    /**
     * Throws JSONException if the text is not a JSON object or has no "items" array, so a response
     * without ads must still carry an empty array. A malformed value in any one item stops the
     * whole parse, and no partial list is returned. An empty array gives an empty list.
     */
    public static List<InstreamInfoModelImpl> parseJson(String json) throws JSONException {
        List<InstreamInfoModelImpl> instreamInfoModels = new ArrayList<InstreamInfoModelImpl>();

        JSONObject responseObj = new JSONObject(json);
        JSONArray adsArray = responseObj.getJSONArray("items");

        // -1 marks that the response has no visual_format. For example, "visual_format": 2 gives
        // every item id 2 (landscape_photo). Without the key, items keep 0 (thumbnail_middle). A
        // negative value in the response is treated as absent.
        int visualFormatId = -1;
        if (responseObj.has("visual_format")) {
            visualFormatId = responseObj.getInt("visual_format");
        }
        for (int i = 0; i < adsArray.length(); i++) {
            JSONObject adObj = adsArray.getJSONObject(i);
            InstreamInfoModelImpl adInfoModel = new InstreamInfoModelImpl();

            if (adObj.has("ad_id")) {
                adInfoModel.ad_id = adObj.getString("ad_id");
            }
            if (adObj.has("advertiser_id")) {
                adInfoModel.advertiser_id = adObj.getString("advertiser_id");
            }
            if (adObj.has("dat")) {
                adInfoModel.dat = adObj.getString("dat");
            }
            if (adObj.has("url_scheme")) {
                adInfoModel.url_scheme = adObj.getString("url_scheme");
            }
            if (adObj.has("redirect_url")) {
                adInfoModel.redirect_url = adObj.getString("redirect_url");
            }
            if (adObj.has("session_id")) {
                adInfoModel.session_id = adObj.getString("session_id");
            }
            if (adObj.has("creative_url")) {
                adInfoModel.creative_url = adObj.getString("creative_url");
            }
            if (adObj.has("creative_width")) {
                // optDouble with a fallback of 0 turns a non-numeric value into 0. In contrast,
                // width and height below use getDouble, which throws and ends the parse.
                adInfoModel.setCreativeWidth(adObj.optDouble("creative_width", 0));
            }
            if (adObj.has("creative_height")) {
                adInfoModel.setCreativeHeight(adObj.optDouble("creative_height", 0));
            }
            if (adObj.has("title")) {
                adInfoModel.title = adObj.getString("title");
            }
            // The response key "description" fills the content field.
            if (adObj.has("description")) {
                adInfoModel.content = adObj.getString("description");
            }
            if (adObj.has("conv_type")) {
                adInfoModel.conv_type = adObj.getString("conv_type");
            }
            if (adObj.has("position")) {
                // getInt throws if the value cannot be read as a number, which ends the whole
                // parse.
                adInfoModel.position = adObj.getInt("position");
            }
            if (adObj.has("html")) {
                adInfoModel.html = adObj.getString("html");
            }
            if (adObj.has("width")) {
                adInfoModel.width = adObj.getDouble("width");
            }
            if (adObj.has("height")) {
                adInfoModel.height = adObj.getDouble("height");
            }
            if (adObj.has("displayed_advertiser")) {
                adInfoModel.setDisplayedAdvertiser(adObj.getString("displayed_advertiser"));
            }
            // The same response-level id is written into each item, so all ads from one response
            // share a layout.
            if (-1 < visualFormatId) {
                adInfoModel.setVisualFormatId(visualFormatId);
            }
            if (adObj.has("vast_xml")) {
                adInfoModel.vast_xml = adObj.getString("vast_xml");
            }
            if (adObj.has("tp_imp_urls")) {
                // Copies the JSON array element by element into a String[]. An empty array gives a
                // zero-length array, not null.
                List<String> tp_imp_urls = new ArrayList<String>();
                JSONArray urlArray = adObj.getJSONArray("tp_imp_urls");
                for (int x = 0; x < urlArray.length(); x++) {
                    tp_imp_urls.add(urlArray.getString(x));
                }
                adInfoModel.tp_imp_urls = tp_imp_urls.toArray(new String[0]);
            }
            if (adObj.has("cta_text")) {
                adInfoModel.cta_text = adObj.getString("cta_text");
            }
			if (adObj.has("estimated_cpc")) {
                // The class has no setter for estimated_cpc, so parsing is the only way it gets a
                // value.
                adInfoModel.estimated_cpc = adObj.getDouble("estimated_cpc");
            }

            instreamInfoModels.add(adInfoModel);
        }
        return instreamInfoModels;
    }

    /**
     * The hash text joins the simple class name, advertiser_id and url_scheme. Null fields become
     * the text "null", so advertiser "a" with no scheme hashes "InstreamInfoModelImpl" + "a" +
     * "null". Pairs that join to the same text, such as "ab"/"c" and "a"/"bc", share a hash, but
     * equals still tells them apart.
     */
    @Override
    public int hashCode() {
        // すべてのオブジェクトに一意な何らかのフィールドキーの値を加える
        return (this.getClass().getSimpleName() + advertiser_id() + url_scheme()).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // オブジェクトのアドレスが同じなら同一オブジェクト
        if (this == obj)
            return true;
        // 他のクラスとは連動しないようにする
        if (!(obj instanceof InstreamInfoModelImpl))
            return false;

        // Only advertiser_id and url_scheme are compared; two nulls count as equal. All other
        // fields, including ad_id, are ignored.
        InstreamInfoModelImpl other = (InstreamInfoModelImpl) obj;
        // 一意な何らかのフィールドキーの値を比較

        if (null == this.advertiser_id()) {
            if (null != other.advertiser_id()) {
                return false;
            }
        } else {
            if (!this.advertiser_id().equals(other.advertiser_id())) {
                return false;
            }
        }
        if (null == this.url_scheme()) {
            if (null != other.url_scheme()) {
                return false;
            }
        } else {
            if (!this.url_scheme().equals(other.url_scheme())) {
                return false;
            }
        }
        return true;
    }
}
