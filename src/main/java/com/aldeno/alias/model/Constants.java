/*
 * Application-wide constants: store and share links and images, a support contact, the server base
 * address and key, and the request code and product id used to buy the pro upgrade.
 */
package com.aldeno.alias.model;

public class Constants {
    public final static String ALIAS_GP_LINK = "https://goo.gl/snXoM7";
    public final static String BORODA_SUPPORT_EMAIL = "support@studio.example";
    public final static String ALIAS_SHARE_ONLINE_IMAGE = "http://studio.example/images/aliasmobile/fb.png";
    /**
     * Unlike the other share images, this one is an identifier rather than a file path or address.
     */
    public final static String ALIAS_SHARE_VK_IMAGE = "photo-69041814_410896807";
    public final static String ALIAS_SHARE_LOCAL_IMAGE = "tw_image.png";

    public final static String SERVER_URL = "http://studio.example/aliasmobile/index.php/";
    public final static String SERVER_SECRET_KEY = "YOUR_SERVER_SECRET_KEY";
    public static final int PRO_REQUEST_ID = 1001;
    public static final String SKU_PRO = "com.aldeno.alias.pro";
}
