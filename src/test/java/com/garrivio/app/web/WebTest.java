package com.garrivio.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.AdsWebActivity;
import com.garrivio.app.activities.ImageViewActivity;
import com.garrivio.app.activities.NewsDetailActivity;
import com.garrivio.app.activities.ScanActivity;
import com.garrivio.app.model.GalleryItem;
import com.garrivio.app.views.adsview.AdsView;
import com.garrivio.backend.Upload;
import com.garrivio.lib.cache.FileCache;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The login's cookie (Robolectric's CookieManager, unlike a device's, refuses a null one). */
    @Before
    public void loggedIn() {
        FileCache.getsInstance().put("CACHE_KEY_COOKIES", "at=token-1");
    }

    @Test
    public void newsLinkLoadsAndOnlyTheAppsServerGetsTheLoginCookie() {
        Intent intent = new Intent().putExtra(NewsDetailActivity.PARAM_NEWS_URL, "www.news.example/a/1.html")
                .putExtra(NewsDetailActivity.PARAM_NEWS_TITLE, "公告");
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();

        WebView web = (WebView) page.findViewById(R.id.news_web_view);
        assertEquals("http://www.news.example/a/1.html", shadowOf(web).getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie("http://www.news.example/a/1.html"));
        String own = "http://www.app-backend.example/index.php/user/html/web/type/3";
        Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra(NewsDetailActivity.PARAM_NEWS_URL, own)).setup();
        assertEquals("at=token-1", CookieManager.getInstance().getCookie(own));
        assertEquals("公告", ((TextView) page.findViewById(R.id.title)).getText().toString());

        shadowOf(page).clickMenuItem(R.id.icon_issue);
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://www.news.example/a/1.html"));
    }

    @Test
    public void newsHtmlContentIsShownAsAPage() {
        Intent intent = new Intent().putExtra(NewsDetailActivity.PARAM_NEWS_URL, "<p>活动说明</p>");
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();

        assertEquals("<p>活动说明</p>", shadowOf((WebView) page.findViewById(R.id.news_web_view)).getLastLoadData().data);
    }

    @Test
    public void bannerOpensItsAd() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        AdsView ads = banner(host, 1, picture("ad.png"));
        ads.findViewById(R.id.image).performClick();
        ads.dismiss();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AdsWebActivity.class.getName(), next.getComponent().getClassName());
        AdsWebActivity page = Robolectric.buildActivity(AdsWebActivity.class, next).setup().get();
        assertEquals("http://ads.example/sale/0", shadowOf((WebView) page.findViewById(R.id.news_web_view)).getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie("http://ads.example/sale/0"));
    }

    @Test
    public void viewerSwipesToTheSecondPictureAndSavesIt() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        AdsView ads = banner(host, 0, picture("1.png"), picture("2.png"), picture("3.png"));
        ads.findViewById(R.id.image).performClick();
        ads.dismiss();
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView count = (TextView) viewer.findViewById(R.id.image_count);
        assertEquals("1/3", count.getText().toString());

        ViewPager pager = (ViewPager) viewer.findViewById(R.id.iv_pager);
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", count.getText().toString());

        // The gallery takes the picture under its first new entry, as a device's media store does.
        ShadowContentResolver gallery = shadowOf(viewer.getContentResolver());
        gallery.setNextDatabaseIdForInserts(0);
        gallery.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
                new ByteArrayOutputStream());
        viewer.findViewById(R.id.image_save).performClick();
        backend.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(viewer.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
    }

    @Test
    public void qrCodeOfALinkOpensThatPage() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", qrCode("http://www.news.example/a/2.html")));

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.news.example/a/2.html", next.getStringExtra(NewsDetailActivity.PARAM_NEWS_URL));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void qrCodeOfOtherTextIsShownAsItIs() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;

        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", qrCode("CARD-1024")));

        assertEquals("CARD-1024", ((TextView) scan.findViewById(R.id.scan_result)).getText().toString());
    }

    /** A banner of the pictures in a plain screen; jump type 1 links each to an ad page. */
    private static AdsView banner(Activity host, int jumpType, String... pictures) {
        LinearLayout root = new LinearLayout(host);
        AdsView ads = new AdsView(host);
        root.addView(ads);
        host.setContentView(root);
        ads.setViews(new LinearLayout(host), new FrameLayout(host));
        List<GalleryItem> items = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            GalleryItem item = new GalleryItem();
            item.setOriginUrl(pictures[i]);
            item.setWebUrl("http://ads.example/sale/" + i);
            items.add(item);
        }
        ads.getAdsList(items, jumpType);
        shadowOf(Looper.getMainLooper()).idle();
        return ads;
    }

    /** A small PNG the backend stand-in serves, by its URL. */
    private String picture(String name) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", out);
        return backend.backend.saveFile(new Upload(name, "image/png", out.toByteArray()));
    }

    private static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
