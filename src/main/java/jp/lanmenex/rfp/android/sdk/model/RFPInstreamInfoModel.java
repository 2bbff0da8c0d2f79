package jp.lanmenex.rfp.android.sdk.model;

/**
 * インストリーム広告のデータです。<br>
 *
 */
public interface RFPInstreamInfoModel {
    /**
     * 独自の広告IDです。
     *
     * @return 広告ID
     */
    String ad_id();

    /**
     * 広告のタイトルです。
     *
     * @return タイトル
     */
    String title();

    /**
     * 広告の本文です。
     *
     * @return 本文
     */
    String content();

    /**
     * 広告画像のURL（外部URL）です。指定されたサイズの画像が存在しない場合は空文字です。<br>
     *
     * @return 広告の画像URL
     */
    String creative_url();

    /**
     * 広告の画像URLの幅（px）（外部URL）です。指定されたサイズの画像が存在しない場合は0です。<br>
     *
     * @return 広告の画像URLの幅（px）
     */
    double creative_width();

    /**
     * 広告の画像URLの高さ（px）（外部URL）です。指定されたサイズの画像が存在しない場合は0です。<br>
     *
     * @return 広告の画像URLの高さ（px）
     */
    double creative_height();

    /**
     * 独自のポジション設定を表します。通常はこの値がそのまま記事への挿入位置となります。<br>
     *
     * @return 独自のポジション設定。
     */
    int position();

    /**
     * VASTのXMLです。この広告が動画の場合は文字列が渡されます。
     *
     * @return VASTのXML
     */
    String vast_xml();

    /**
     * この広告が動画の場合はtrue、静止画などの場合はfalseを返します。
     *
     * @return 動画ならtrue、画像ならfalse
     */
    boolean isVideo();

    /**
     * 広告を出稿しているアドネットワーク名です。
     */
    String displayedAdvertiser();


    /**
     * CTAのテキストです
     */
	String cta_text();

    /**
     * 推定CPCです。
     */
	double estimated_cpc();
}
