/*
 * Shows a screen where the user picks one of six game variants with radio buttons, chooses
 * graphics options with spinners, and rewrites that variant's config files on external storage
 * before launching the game. Clicking a variant stores three config paths, a variant number and
 * which spinners are enabled. Accept then runs the apply methods; each maps one spinner position
 * to StringTable keys and values and passes them to updateConfigValue, which patches the primary
 * file in place. After that pass patchApplied becomes 1, so the next Accept launches the variant's
 * package and finishes the activity. Spinner positions are saved to SharedPreferences in onPause
 * and restored in onResume, and Facebook Audience Network native and interstitial ads are loaded
 * when the view is created.
 */
package com.vallenor.jdxtool;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Most view fields stay null until onViewCreated binds them, so the apply methods and the onResume
 * and onPause handlers all depend on that setup having finished without throwing. The variant
 * listeners and the apply methods share state through the public fields below.
 */
public class MainGfxFragment extends Fragment {
    public ImageView donateButton;
    /**
     * Chooses the branch taken by DonateClickListener; when false, a click starts an intent built
     * from StringTable entries 253 and 254.
     */
    public Boolean donateEnabled = true;
    public AppCompatButton btnAccept;
    public LinearLayout rateLayout;
    /**
     * Each of the three paths is relative and is appended to the external storage root by its
     * get...ConfigPath helper. All three stay null until a variant radio button is clicked, and
     * every variant listener replaces all three together.
     */
    public String cfgPathPrimary;
    public String cfgPathSecondary;
    public String cfgPathTertiary;
    /**
     * Variant number set by the radio listeners: 1 GooglePlay, 2 China, 3 Kr, 4 Vn, 5 Lite, 6
     * Beta. It decides which keys and values the apply methods write and which package Accept
     * launches. It starts at 1, but Accept writes nothing until versionSelected is true.
     */
    public int gameVariant = 1;
    public Spinner spnResolution;
    public Spinner spnGraphics;
    public Spinner spnStyle;
    public Spinner spnBl;
    public Spinner spnRe;
    public Spinner spnShadows;
    public Spinner spnMsaa;
    public Spinner spnControl;
    public Spinner spnGpu;
    public RadioButton rbGooglePlay;
    public RadioButton rbChina;
    public RadioButton rbKr;
    public RadioButton rbVn;
    public RadioButton rbLite;
    public RadioButton rbBeta;
    /**
     * Set to false in onViewCreated and to true by every variant listener; Accept only shows a
     * toast while it is false.
     */
    public Boolean versionSelected;
    /**
     * 0 means the settings have not been written for the chosen variant yet; picking a variant
     * sets it back to 0. 1 makes Accept launch the game instead of writing again.
     */
    public int patchApplied = 0;
    /**
     * Picks a case in DonateClickListener when donateEnabled is true; only the values 1 to 3 have
     * cases.
     */
    public int donateMode = 1;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private NativeAd nativeAd1;
    private NativeAd nativeAd2;
    /**
     * Set from spnControl by applyControlSetting and read in applyFpsSetting. onViewCreated sets
     * it to false first, so applyFpsSetting can unbox it before applyControlSetting has ever run.
     */
    private Boolean touchControl;
    private ImageView btnRate;
    private Spinner spnFps;
    /**
     * Holds the saved spinner positions across pauses; set first in onViewCreated.
     */
    private SharedPreferences myPref;
    /**
     * Caps the interstitial reloads made after load errors. retryCount is shared by every load, so
     * the cap applies to the fragment's whole life rather than to each ad.
     */
    private static final int MAX_NUMBER_OF_RETRIES = 4;
    private static final String TAG = "MainGfxFragment";
    private int retryCount = 0;
    /**
     * Lets onInterstitialDismissed request a fresh ad after the first dismissal only.
     */
    private boolean shouldLoadAd = true;

    public MainGfxFragment() {
    }

    /**
     * Skips the request when an ad is already loaded. interstitialAd must already have been
     * created in onViewCreated, or this call throws.
     */
    public void loadInterstitialAd() {
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Called on Accept before applyShadowSettings. For graphics positions 0 and 1 it resets
     * spnShadows to position 0, and the later applyShadowSettings then writes nothing. Positions 2
     * and up leave the shadow choice as the user set it.
     */
    @SuppressLint("ResourceType")
    private void applyGraphicsSettings() {
        switch (spnGraphics.getSelectedItemPosition()) {
            case 0:
                spnShadows.setSelection(0);
                if (gameVariant != 1 && gameVariant != 3 && gameVariant != 4) {
                    getResources();
                }
                break;

            case 1:
                spnShadows.setSelection(0);
                if (gameVariant != 1 && gameVariant != 3 && gameVariant != 4) {
                    getResources();
                }
                break;
            case 2:
                if (gameVariant != 1 && gameVariant != 3 && gameVariant != 4) {
                    getResources();
                }
                break;
            case 3:
                if (gameVariant != 1 && gameVariant != 3 && gameVariant != 4) {
                    getResources();
                }
                break;
            case 4:
                if (gameVariant != 1 && gameVariant != 3 && gameVariant != 4) {
                    getResources();
                }
                break;
            case 5:
                break;
            case 6:
                break;
        }
    }

    /**
     * Must run before applyFpsSetting, which reads touchControl. Position 0 gives false and
     * position 1 gives true; any other position leaves the earlier value in place.
     */
    public void applyControlSetting() {
        switch (spnControl.getSelectedItemPosition()) {
            case 0:
                touchControl = false;
                break;
            case 1:
                touchControl = true;
                break;
        }
    }

    /**
     * All seven keys are looked up before the switch, even when nothing is written. Position 0
     * leaves the file's shadow entries untouched. Position 1 writes five keys, and variant 2 gets
     * two more (KeyName6 and KeyName7). Any other position writes nothing.
     */
    public void applyShadowSettings() {
        String KeyName11 = StringTable.get(27);
        String KeyName1 = StringTable.get(28);
        String KeyName2 = StringTable.get(29);
        String KeyName3 = StringTable.get(30);
        String KeyName4 = StringTable.get(31);
        String KeyName6 = StringTable.get(32);
        String KeyName7 = StringTable.get(33);
        switch (spnShadows.getSelectedItemPosition()) {
            case 0:
                break;
            case 1:
                updateConfigValue(KeyName11, StringTable.get(34));
                updateConfigValue(KeyName1, StringTable.get(35));
                updateConfigValue(KeyName2, StringTable.get(36));
                updateConfigValue(KeyName3, StringTable.get(37));
                updateConfigValue(KeyName4, StringTable.get(38));
                if (gameVariant == 2) {
                    updateConfigValue(KeyName6, StringTable.get(39));
                    updateConfigValue(KeyName7, StringTable.get(40));
                }
                break;
        }
    }

    /**
     * Maps positions 0–5 to StringTable entries 55–60 under the key at entry 54. Any other
     * position, including the -1 that Spinner returns when nothing is selected, returns without
     * touching the file. Example: position 3 writes entry 58.
     */
    public void applyResolutionSetting() {
        String Newvalue = "";
        String KeyName = StringTable.get(54);
        switch (spnResolution.getSelectedItemPosition()) {
            case 0:
                Newvalue = StringTable.get(55);
                break;
            case 1:
                Newvalue = StringTable.get(56);
                break;
            case 2:
                Newvalue = StringTable.get(57);
                break;
            case 3:
                Newvalue = StringTable.get(58);
                break;
            case 4:
                Newvalue = StringTable.get(59);
                break;
            case 5:
                Newvalue = StringTable.get(60);
                break;
            default:
                return;
        }
        updateConfigValue(KeyName, Newvalue);
    }

    /**
     * Maps positions 0–4 to entries 62–66 under the key at entry 61; other positions return before
     * any write.
     */
    public void applyStyleSetting() {
        String Newvalue = "";
        String KeyName = StringTable.get(61);
        switch (spnStyle.getSelectedItemPosition()) {
            case 0:
                Newvalue = StringTable.get(62);
                break;
            case 1:
                Newvalue = StringTable.get(63);
                break;
            case 2:
                Newvalue = StringTable.get(64);
                break;
            case 3:
                Newvalue = StringTable.get(65);
                break;
            case 4:
                Newvalue = StringTable.get(66);
                break;
            default:
                return;
        }
        updateConfigValue(KeyName, Newvalue);

    }

    /**
     * Maps positions 0–3 to entries 68–71 under the key at entry 67; other positions return before
     * any write.
     */
    public void applyBlSetting() {
        String Newvalue = "";
        String KeyName = StringTable.get(67);
        switch (spnBl.getSelectedItemPosition()) {
            case 0:
                Newvalue = StringTable.get(68);
                break;
            case 1:
                Newvalue = StringTable.get(69);
                break;
            case 2:
                Newvalue = StringTable.get(70);
                break;
            case 3:
                Newvalue = StringTable.get(71);
                break;
            default:
                return;
        }
        updateConfigValue(KeyName, Newvalue);
    }

    /**
     * Maps positions 0–2 to entries 89–91 under the key at entry 88. GraphicsSelectedListener
     * forces position 2 for graphics levels 4–6, so those levels write entry 91 here.
     */
    public void applyReSetting() {
        String Newvalue = "";
        String KeyName = StringTable.get(88);
        switch (spnRe.getSelectedItemPosition()) {
            case 0:
                Newvalue = StringTable.get(89);
                break;
            case 1:
                Newvalue = StringTable.get(90);
                break;
            case 2:
                Newvalue = StringTable.get(91);
                break;
            default:
                return;
        }
        updateConfigValue(KeyName, Newvalue);
    }

    /**
     * Each handled position writes three keys inside its case and the fourth key after the switch,
     * so positions 0–2 update all four keys and the default return updates none. Example: position
     * 1 writes entries 100, 101 and 102 to the keys at 92, 93 and 94, then entry 103 to the key at
     * 95.
     */
    public void applyMsaaSetting() {
        String Newvalue = "";
        String KeyName1 = StringTable.get(92);
        String KeyName2 = StringTable.get(93);
        String KeyName3 = StringTable.get(94);
        String KeyName4 = StringTable.get(95);
        switch (spnMsaa.getSelectedItemPosition()) {
            case 0:
                updateConfigValue(KeyName1, StringTable.get(96));
                updateConfigValue(KeyName2, StringTable.get(97));
                updateConfigValue(KeyName3, StringTable.get(98));
                Newvalue = StringTable.get(99);
                break;
            case 1:
                updateConfigValue(KeyName1, StringTable.get(100));
                updateConfigValue(KeyName2, StringTable.get(101));
                updateConfigValue(KeyName3, StringTable.get(102));
                Newvalue = StringTable.get(103);
                break;
            case 2:
                updateConfigValue(KeyName1, StringTable.get(104));
                updateConfigValue(KeyName2, StringTable.get(105));
                updateConfigValue(KeyName3, StringTable.get(106));
                Newvalue = StringTable.get(107);
                break;
            default:
                return;
        }
        updateConfigValue(KeyName4, Newvalue);


    }

    // Values depend on both the selected FPS option and the game variant
    private void applyFpsSetting() {
        // Position 0 matches no case and writes nothing. Variants 1, 3 and 4 share one set of
        // values, while variants 6 and 2 each have their own; each of these writes five keys,
        // KeyName5 first. Example: position 2 with variant 6 writes entries 158 to 162 to
        // KeyName5, then KeyName1 through KeyName4.
        String KeyName1 = StringTable.get(124);
        String KeyName2 = StringTable.get(125);
        String KeyName3 = StringTable.get(126);
        String KeyName4 = StringTable.get(127);
        String KeyName5 = StringTable.get(128);
        switch (spnFps.getSelectedItemPosition()) {
            case 1:
                if (gameVariant == 1 || gameVariant == 3 || gameVariant == 4) {
                    updateConfigValue(KeyName5, StringTable.get(129));
                    updateConfigValue(KeyName1, StringTable.get(130));
                    updateConfigValue(KeyName2, StringTable.get(131));
                    updateConfigValue(KeyName3, StringTable.get(132));
                    updateConfigValue(KeyName4, StringTable.get(133));
                    if (touchControl) {
                        return;
                    }
                } else if (gameVariant == 6) {
                    updateConfigValue(KeyName5, StringTable.get(135));
                    updateConfigValue(KeyName1, StringTable.get(136));
                    updateConfigValue(KeyName2, StringTable.get(137));
                    updateConfigValue(KeyName3, StringTable.get(138));
                    updateConfigValue(KeyName4, StringTable.get(139));
                    if (touchControl) {
                        return;
                    }
                } else if (gameVariant == 2) {
                    updateConfigValue(KeyName5, StringTable.get(141));
                    updateConfigValue(KeyName1, StringTable.get(142));
                    updateConfigValue(KeyName2, StringTable.get(143));
                    updateConfigValue(KeyName3, StringTable.get(144));
                    updateConfigValue(KeyName4, StringTable.get(145));
                    if (touchControl) {
                        return;
                    }
                } else if (gameVariant == 5) {
                    // The Lite variant writes only four keys, and KeyName4 keeps whatever value
                    // the file already holds.
                    updateConfigValue(KeyName5, StringTable.get(147));
                    updateConfigValue(KeyName1, StringTable.get(148));
                    updateConfigValue(KeyName2, StringTable.get(149));
                    updateConfigValue(KeyName3, StringTable.get(150));
                }
                break;
            case 2:
                if (gameVariant == 1 || gameVariant == 3 || gameVariant == 4) {
                    updateConfigValue(KeyName5, StringTable.get(152));
                    updateConfigValue(KeyName1, StringTable.get(153));
                    updateConfigValue(KeyName2, StringTable.get(154));
                    updateConfigValue(KeyName3, StringTable.get(155));
                    updateConfigValue(KeyName4, StringTable.get(156));
                    if (touchControl) {
                        return;
                    }
                } else if (gameVariant == 6) {
                    updateConfigValue(KeyName5, StringTable.get(158));
                    updateConfigValue(KeyName1, StringTable.get(159));
                    updateConfigValue(KeyName2, StringTable.get(160));
                    updateConfigValue(KeyName3, StringTable.get(161));
                    updateConfigValue(KeyName4, StringTable.get(162));
                    if (touchControl) {
                        return;
                    }
                } else if (gameVariant == 2) {
                    updateConfigValue(KeyName5, StringTable.get(164));
                    updateConfigValue(KeyName1, StringTable.get(165));
                    updateConfigValue(KeyName2, StringTable.get(166));
                    updateConfigValue(KeyName3, StringTable.get(167));
                    updateConfigValue(KeyName4, StringTable.get(168));
                    if (touchControl) {
                        return;
                    }
                } else if (gameVariant == 5) {
                    updateConfigValue(KeyName5, StringTable.get(170));
                    updateConfigValue(KeyName1, StringTable.get(171));
                    updateConfigValue(KeyName2, StringTable.get(172));
                    updateConfigValue(KeyName3, StringTable.get(173));
                }
                break;
            case 3:
                if (gameVariant == 1 || gameVariant == 3 || gameVariant == 4) {
                    updateConfigValue(KeyName5, StringTable.get(175));
                    updateConfigValue(KeyName1, StringTable.get(176));
                    updateConfigValue(KeyName2, StringTable.get(177));
                    updateConfigValue(KeyName3, StringTable.get(178));
                    updateConfigValue(KeyName4, StringTable.get(179));
                    if (touchControl) {
                        return;
                    }
                } else if (gameVariant == 6) {
                    updateConfigValue(KeyName5, StringTable.get(181));
                    updateConfigValue(KeyName1, StringTable.get(182));
                    updateConfigValue(KeyName2, StringTable.get(183));
                    updateConfigValue(KeyName3, StringTable.get(184));
                    updateConfigValue(KeyName4, StringTable.get(185));
                    if (touchControl) {
                        return;
                    }
                } else if (gameVariant == 2) {
                    updateConfigValue(KeyName5, StringTable.get(187));
                    updateConfigValue(KeyName1, StringTable.get(188));
                    updateConfigValue(KeyName2, StringTable.get(189));
                    updateConfigValue(KeyName3, StringTable.get(190));
                    updateConfigValue(KeyName4, StringTable.get(191));
                    if (touchControl) {
                        return;
                    }
                } else if (gameVariant == 5) {
                    updateConfigValue(KeyName5, StringTable.get(193));
                    updateConfigValue(KeyName1, StringTable.get(194));
                    updateConfigValue(KeyName2, StringTable.get(195));
                    updateConfigValue(KeyName3, StringTable.get(196));
                }
                break;
        }
    }

    /**
     * Copies the asset named by StringTable.get(198) to the tertiary path. FileOutputStream
     * truncates any existing file, so the copy replaces it whole. Runs on Accept after the apply
     * methods, and from onViewCreated when a tertiary path is already set. Any exception, such as
     * a missing directory or an unreadable asset, is printed and swallowed, and the caller is not
     * told.
     */
    public void copyBundledConfig() {
        try (InputStream is = getActivity().getAssets().open(StringTable.get(198));
             FileOutputStream fos = new FileOutputStream(getTertiaryConfigPath())) {
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 only at the end of the stream. Writing just the bytes read keeps a
            // short final chunk from carrying leftover data from the previous pass.
            while ((read = is.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both updateConfigValue and prependConfigValue read and write this path, which changes
     * whenever a different variant is clicked.
     */
    private String getPrimaryConfigPath() {
        return Environment.getExternalStorageDirectory().getPath() + cfgPathPrimary;
    }

    /**
     * Used only as the target of copyAssetFile.
     */
    private String getSecondaryConfigPath() {
        return Environment.getExternalStorageDirectory().getPath() + cfgPathSecondary;
    }

    /**
     * Used only as the target of copyBundledConfig.
     */
    private String getTertiaryConfigPath() {
        return Environment.getExternalStorageDirectory().getPath() + cfgPathTertiary;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_gfx, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds every view, sets up three native ads and the interstitial, and attaches the listeners,
     * all inside one try. If a step throws, every later step is skipped: Accept stays disabled
     * because it is re-enabled only near the end, and the views bound after the failing step get
     * no listeners.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The preference file name comes from StringTable.get(15) and is private to this app.
            myPref = getActivity().getSharedPreferences(StringTable.get(15), Context.MODE_PRIVATE);
            btnAccept = view.findViewById(R.id.accept);
            btnRate = view.findViewById(R.id.rate);
            // Disabled while the ads and listeners below are set up, and enabled again only once
            // that setup has finished.
            btnAccept.setEnabled(false);
            spnResolution = view.findViewById(R.id.spinner_resolution);
            spnFps = view.findViewById(R.id.spinnerFps);
            spnMsaa = view.findViewById(R.id.spinnerMSAA);
            spnBl = view.findViewById(R.id.spinnerBl);
            spnRe = view.findViewById(R.id.spinnerRe);
            spnShadows = view.findViewById(R.id.spinnerShadows);
            spnGraphics = view.findViewById(R.id.spinner_graphics);
            spnStyle = view.findViewById(R.id.spinnerStyles);
            spnControl = view.findViewById(R.id.spinnerControls);
            spnGpu = view.findViewById(R.id.spinnerGPU);
            rbGooglePlay = view.findViewById(R.id.google_play);
            rbChina = view.findViewById(R.id.china);
            rbKr = view.findViewById(R.id.kr);
            rbVn = view.findViewById(R.id.vn);
            rbLite = view.findViewById(R.id.lite);
            rbBeta = view.findViewById(R.id.beta);
            rateLayout = view.findViewById(R.id.liner_rate);
            // Both flags are reset each time the view is created, so a recreated view needs a new
            // variant click before Accept writes again.
            versionSelected = false;
            touchControl = false;

            // Must be created before loadInterstitialAd and before the GooglePlay and Accept
            // listeners, which all call it. requireActivity throws when the fragment is not
            // attached, and the surrounding catch absorbs that.
            interstitialAd = new InterstitialAd(requireActivity(), getString(R.string.interstitial_id));
            interstitialAd.setAdListener(new InterstitialAdLogger());
            // Each of the three native ads uses its own placement id from a string resource and
            // fills its own container once it loads.
            nativeAd = new NativeAd(getContext(), view.getResources().getString(R.string.fbAddKEY));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The container is looked up through the captured view when the load callback
                    // arrives. The ad is then rendered as a 300-height template and appended to
                    // that container.
                    LinearLayout adContainer = view.findViewById(R.id.native_ad_container);
                    View adView = NativeAdView.render(MainGfxFragment.this.getContext(), nativeAd, NativeAdView.Type.HEIGHT_300);
                    adContainer.addView(adView);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }


            });
            // Loads asynchronously; the result arrives at the listener set just above.
            nativeAd.loadAd();
            // ............$$$$ FACEBOOK NATIVE ADS $$$$...............

            nativeAd1 = new NativeAd(getContext(), view.getResources().getString(R.string.fbAddKEY1));
            nativeAd1.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    LinearLayout adContainer = view.findViewById(R.id.native_ad_container1);
                    View adView1 = NativeAdView.render(MainGfxFragment.this.getContext(), nativeAd1, NativeAdView.Type.HEIGHT_300);
                    adContainer.addView(adView1);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    //ad impression logged
                }


            });
            // Second native ad; it follows the same pattern and fills native_ad_container1.
            nativeAd1.loadAd();
            // ............$$$$ FACEBOOK NATIVE ADS $$$$...............

            nativeAd2 = new NativeAd(getContext(), view.getResources().getString(R.string.fbAddKEY2));
            nativeAd2.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    LinearLayout adContainer = view.findViewById(R.id.native_ad_container2);
                    View adView2 = NativeAdView.render(MainGfxFragment.this.getContext(), nativeAd2, NativeAdView.Type.HEIGHT_300);
                    adContainer.addView(adView2);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    //ad impression logged
                }


            });
            // Third native ad; it follows the same pattern and fills native_ad_container2.
            nativeAd2.loadAd();


            // ............$$$$ FACEBOOK NATIVE ADS $$$$...............
            // Load the interstitial ad
            loadInterstitialAd();
            // Which branch DonateClickListener takes depends on the donateEnabled and donateMode
            // values at click time, not at setup.
            donateButton = view.findViewById(R.id.button_donate);
            donateButton.setOnClickListener(new DonateClickListener());

            btnAccept.setEnabled(true);
            btnRate.setOnClickListener(new RateClickListener());
            btnAccept.setOnClickListener(new AcceptClickListener());
            spnGraphics.setOnItemSelectedListener(new GraphicsSelectedListener());
            rbGooglePlay.setOnClickListener(new GooglePlayClickListener());
            rbChina.setOnClickListener(new ChinaClickListener());
            rbKr.setOnClickListener(new KrClickListener());
            rbVn.setOnClickListener(new VnClickListener());
            rbLite.setOnClickListener(new LiteClickListener());
            rbBeta.setOnClickListener(new BetaClickListener());
            // Works like RateClickListener: it opens this app's own store page through the market
            // scheme first, and the web store page is the fallback.
            rateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String link = "market://details?id=" + requireActivity().getPackageName();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (ActivityNotFoundException ex) {
                        String link = "http://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                }
            });
            // Copies to the tertiary path once a variant has set it. The radio listeners only set
            // that path after a click.
            if (cfgPathTertiary != null) {
                copyBundledConfig();
            }
        } catch (Exception e) {
            // Any setup failure is only printed, so the screen stays up with whatever was bound
            // before the failure.
            e.printStackTrace();
        }
    }

    // Replaces the value that follows the given key in the primary config file
    public void updateConfigValue(String keyName, String value) {
        // Every apply method goes through here, and each call reads and rewrites the whole primary
        // file. One Accept for variant 2, with shadows at position 1 and a nonzero FPS choice,
        // rewrites it twenty times. When the prefixed key is absent, nothing is written.
        String separator = StringTable.get(207);
        try (FileInputStream fileReader = new FileInputStream(getPrimaryConfigPath())) {

            int len = fileReader.available();
            byte[] buffer = new byte[len];
            fileReader.read(buffer);
            // Decoding here and the getBytes call below both use the platform default charset, so
            // text valid in it is written back byte for byte.
            String content = new String(buffer);
            // The StringTable.get(206) prefix is both searched for and written back, so callers
            // pass the key without it.
            keyName = StringTable.get(206) + keyName;
            if (content.contains(keyName)) {
                // indexOf finds only the first occurrence, so later entries with the same key are
                // left unchanged.
                int startOfEntry = content.indexOf(keyName);
                // The old value is searched for only within the 80 characters starting at the key,
                // or up to the end of the file when fewer remain. Without a separator there,
                // substring throws, the catch prints it, and the file stays as it was.
                String window = content.substring(startOfEntry, Math.min(startOfEntry + 80, content.length()));
                int lastIndex = window.lastIndexOf(separator);
                // Example: the key is found at index 100 and the last separator sits at offset 30
                // inside the window, giving endOfEntry 130. Characters 100–129 are replaced by
                // the key, the new value and StringTable.get(208), and everything from index 130
                // on is kept.
                int endOfEntry = startOfEntry + lastIndex;
                // oldEntry runs from the key up to just before the last separator in the window,
                // so it holds the key and the old value.
                String oldEntry = content.substring(startOfEntry, endOfEntry);

                // head stops exactly at endOfEntry, so the separator and everything after it stay
                // in content and are appended unchanged.
                String head = content.substring(0, endOfEntry);
                content = content.substring(endOfEntry);
                head = head.replace(oldEntry, keyName + value + StringTable.get(208));

                // The output stream truncates the file before writing. By then the whole content
                // is already in memory, even though the input stream is still open.
                try (FileOutputStream fileWriter = new FileOutputStream(getPrimaryConfigPath())) {
                    fileWriter.write((head + content).getBytes());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies any named asset to the secondary path and replaces its contents. It uses the same
     * chunked loop as copyBundledConfig and also prints and swallows errors.
     */
    public void copyAssetFile(String assetFileName) {
        try (InputStream is = getActivity().getAssets().open(assetFileName);
             FileOutputStream fos = new FileOutputStream(getSecondaryConfigPath())) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ColorStateList with a single empty state set matches every state, so the button gets
     * colorRun whether it is pressed, focused or disabled. Accept calls this after it writes the
     * config.
     */
    @SuppressLint("RestrictedApi")
    public void tintAcceptButton() {
        int[][] states = new int[][]{
                new int[]{}
        };
        int[] colors = new int[]{
                getResources().getColor(R.color.colorRun)
        };
        ColorStateList tintList = new ColorStateList(states, colors);
        btnAccept.setSupportBackgroundTintList(tintList);
    }


    /**
     * When the marker StringTable.get(203) is present, everything before the first occurrence of
     * StringTable.get(204) is dropped. keyName plus StringTable.get(205) is then written at the
     * front. Without the marker the file is not written.
     */
    public void prependConfigValue(String keyName) {
        // When the marker is present but StringTable.get(204) is not, indexOf returns -1,
        // substring throws, and the catch leaves the file as it was.
        String marker = StringTable.get(203);
        String keptFrom = StringTable.get(204);

        try (FileInputStream fileReader = new FileInputStream(getPrimaryConfigPath())) {
            int len = fileReader.available();
            byte[] buffer = new byte[len];
            fileReader.read(buffer);
            String content = new String(buffer);
            if (content.contains(marker)) {
                int startOfContent = content.indexOf(keptFrom);
                content = content.substring(startOfContent);
                content.trim();
                try (FileOutputStream fileWriter = new FileOutputStream(getPrimaryConfigPath())) {
                    // The file is truncated and rewritten as keyName, then StringTable.get(205),
                    // then the text kept from the first StringTable.get(204) onward.
                    fileWriter.write((keyName + StringTable.get(205) + content).getBytes());
                }
            } else {
                content.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores all ten spinner positions, each defaulting to 0, but only when the preference key
     * at StringTable.get(219) exists. Setting spnGraphics triggers GraphicsSelectedListener, which
     * can change which spinners are enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (myPref.contains(StringTable.get(219))) {
            spnResolution.setSelection(myPref.getInt(StringTable.get(220), 0));
            spnGraphics.setSelection(myPref.getInt(StringTable.get(221), 0));
            spnFps.setSelection(myPref.getInt(StringTable.get(222), 0));
            spnMsaa.setSelection(myPref.getInt(StringTable.get(223), 0));
            spnBl.setSelection(myPref.getInt(StringTable.get(224), 0));
            spnRe.setSelection(myPref.getInt(StringTable.get(225), 0));
            spnShadows.setSelection(myPref.getInt(StringTable.get(226), 0));
            spnStyle.setSelection(myPref.getInt(StringTable.get(227), 0));
            spnControl.setSelection(myPref.getInt(StringTable.get(228), 0));
            spnGpu.setSelection(myPref.getInt(StringTable.get(229), 0));
        }

    }

    /**
     * Saves each spinner's current position under its own StringTable key, storing -1 for a
     * spinner with no selection. apply() updates the in-memory preferences at once and writes them
     * to disk in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor prefsEditor = myPref.edit();
        prefsEditor.putInt(StringTable.get(209), spnResolution.getSelectedItemPosition());
        prefsEditor.putInt(StringTable.get(210), spnGraphics.getSelectedItemPosition());
        prefsEditor.putInt(StringTable.get(211), spnFps.getSelectedItemPosition());
        prefsEditor.putInt(StringTable.get(212), spnMsaa.getSelectedItemPosition());
        prefsEditor.putInt(StringTable.get(213), spnBl.getSelectedItemPosition());
        prefsEditor.putInt(StringTable.get(214), spnRe.getSelectedItemPosition());
        prefsEditor.putInt(StringTable.get(215), spnStyle.getSelectedItemPosition());
        prefsEditor.putInt(StringTable.get(216), spnShadows.getSelectedItemPosition());
        prefsEditor.putInt(StringTable.get(217), spnControl.getSelectedItemPosition());
        prefsEditor.putInt(StringTable.get(218), spnGpu.getSelectedItemPosition());
        prefsEditor.apply();
    }

    /**
     * Releases the interstitial before the superclass teardown. Clearing the field lets the null
     * check stop a second call from destroying it again.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    public void onFailure(int statusCode, Throwable error) {


    }

    public void onPrepared() {

    }

    public void onFinished() {


    }

    // InterstitialAd listener that logs ad events
    class InterstitialAdLogger implements InterstitialAdListener {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial ad displayed callback
            Log.e(TAG, "Interstitial ad displayed.");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            Log.e(TAG, "Interstitial ad dismissed.");

            // The flag is cleared before the reload, so only the first dismissal in the fragment's
            // life requests a new ad.
            if (shouldLoadAd) {
                // Load a new interstitial ad after the previous one has been dismissed
                shouldLoadAd = false;
                interstitialAd.loadAd();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());

            // retryCount is never reset, so errors one to four each trigger a reload and every
            // later error only logs.
            if (retryCount < MAX_NUMBER_OF_RETRIES) {
                retryCount++;
                interstitialAd.loadAd();
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {

            // Loading only logs. The ad is shown only by the GooglePlay and Accept listeners,
            // after they check isAdLoaded.
            Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.d(TAG, "Interstitial ad clicked!");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.d(TAG, "Interstitial ad impression logged!");
        }
    }

    /**
     * Opens this app's own store page. The market scheme is tried first, and the web page is used
     * when no installed app handles that scheme.
     */
    class RateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                String link = "market://details?id=" + requireActivity().getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException ex) {
                String link = "http://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        }
    }

    /**
     * When donateEnabled is false, starts an intent whose action and data come from StringTable
     * entries 253 and 254.
     */
    class DonateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (donateEnabled) {
                switch (donateMode) {
                    case 1:
                        getActivity();
                        break;
                    case 2:
                        getActivity();
                        break;
                    case 3:
                        getActivity();
                        break;
                }
            } else {
                Intent donateIntent = new Intent(StringTable.get(253));
                donateIntent.setData(Uri.parse(StringTable.get(254)));
                startActivity(donateIntent);
            }
        }
    }

    /**
     * Variant 6 takes its paths from entries 255–257 and enables every spinner it touches. It
     * checks only its own radio button and unchecks the other five. Resetting patchApplied makes
     * the next Accept write the settings again instead of launching the game.
     */
    class BetaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            rbGooglePlay.setChecked(false);
            rbChina.setChecked(false);
            rbKr.setChecked(false);
            rbVn.setChecked(false);
            rbLite.setChecked(false);
            rbBeta.setChecked(true);
            cfgPathPrimary = StringTable.get(255);
            cfgPathSecondary = StringTable.get(256);
            cfgPathTertiary = StringTable.get(257);
            gameVariant = 6;
            spnGraphics.setEnabled(true);
            spnGraphics.setClickable(true);
            spnResolution.setEnabled(true);
            spnResolution.setClickable(true);
            spnStyle.setEnabled(true);
            spnStyle.setClickable(true);
            spnMsaa.setEnabled(true);
            spnMsaa.setClickable(true);
            spnShadows.setEnabled(true);
            spnShadows.setClickable(true);
            spnControl.setEnabled(true);
            spnControl.setClickable(true);
            spnGpu.setEnabled(true);
            spnGpu.setClickable(true);
            versionSelected = true;
            patchApplied = 0;
        }
    }

    /**
     * Variant 5 takes its paths from entries 267–269 and disables the graphics, resolution, style,
     * MSAA, shadows, control and GPU spinners. That matches Accept, which runs only
     * applyFpsSetting for this variant. FPS, Bl and Re keep their earlier enabled state.
     */
    class LiteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            rbGooglePlay.setChecked(false);
            rbChina.setChecked(false);
            rbKr.setChecked(false);
            rbVn.setChecked(false);
            rbLite.setChecked(true);
            rbBeta.setChecked(false);
            cfgPathPrimary = StringTable.get(267);
            cfgPathSecondary = StringTable.get(268);
            cfgPathTertiary = StringTable.get(269);
            gameVariant = 5;
            spnGraphics.setEnabled(false);
            spnGraphics.setClickable(false);
            spnResolution.setEnabled(false);
            spnResolution.setClickable(false);
            spnStyle.setEnabled(false);
            spnStyle.setClickable(false);
            spnMsaa.setEnabled(false);
            spnMsaa.setClickable(false);
            spnShadows.setEnabled(false);
            spnShadows.setClickable(false);
            spnControl.setEnabled(false);
            spnControl.setClickable(false);
            spnGpu.setEnabled(false);
            spnGpu.setClickable(false);
            versionSelected = true;
            patchApplied = 0;
        }
    }

    /**
     * Variant 4 takes its paths from entries 258–260 and enables again the spinners that
     * LiteClickListener disables. Accept treats it like variants 1 and 3.
     */
    class VnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            rbGooglePlay.setChecked(false);
            rbChina.setChecked(false);
            rbKr.setChecked(false);
            rbVn.setChecked(true);
            rbLite.setChecked(false);
            rbBeta.setChecked(false);
            cfgPathPrimary = StringTable.get(258);
            cfgPathSecondary = StringTable.get(259);
            cfgPathTertiary = StringTable.get(260);
            gameVariant = 4;
            spnGraphics.setEnabled(true);
            spnGraphics.setClickable(true);
            spnResolution.setEnabled(true);
            spnResolution.setClickable(true);
            spnStyle.setEnabled(true);
            spnStyle.setClickable(true);
            spnMsaa.setEnabled(true);
            spnMsaa.setClickable(true);
            spnShadows.setEnabled(true);
            spnShadows.setClickable(true);
            spnControl.setEnabled(true);
            spnControl.setClickable(true);
            spnGpu.setEnabled(true);
            spnGpu.setClickable(true);
            versionSelected = true;
            patchApplied = 0;
        }
    }

    /**
     * Variant 3 takes its paths from entries 264–266, enables the same spinners as the other full
     * variants and resets patchApplied to 0.
     */
    class KrClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            rbGooglePlay.setChecked(false);
            rbChina.setChecked(false);
            rbKr.setChecked(true);
            rbVn.setChecked(false);
            rbLite.setChecked(false);
            rbBeta.setChecked(false);
            cfgPathPrimary = StringTable.get(264);
            cfgPathSecondary = StringTable.get(265);
            cfgPathTertiary = StringTable.get(266);
            gameVariant = 3;
            spnGraphics.setEnabled(true);
            spnGraphics.setClickable(true);
            spnResolution.setEnabled(true);
            spnResolution.setClickable(true);
            spnStyle.setEnabled(true);
            spnStyle.setClickable(true);
            spnMsaa.setEnabled(true);
            spnMsaa.setClickable(true);
            spnShadows.setEnabled(true);
            spnShadows.setClickable(true);
            spnControl.setEnabled(true);
            spnControl.setClickable(true);
            spnGpu.setEnabled(true);
            spnGpu.setClickable(true);
            versionSelected = true;
            patchApplied = 0;
        }
    }

    /**
     * Variant 2 takes its paths from entries 261–263. Only this variant gets the two extra shadow
     * keys, and it has its own FPS values.
     */
    class ChinaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            rbGooglePlay.setChecked(false);
            rbChina.setChecked(true);
            rbKr.setChecked(false);
            rbVn.setChecked(false);
            rbLite.setChecked(false);
            rbBeta.setChecked(false);
            cfgPathPrimary = StringTable.get(261);
            cfgPathSecondary = StringTable.get(262);
            cfgPathTertiary = StringTable.get(263);
            gameVariant = 2;
            spnGraphics.setEnabled(true);
            spnGraphics.setClickable(true);
            spnResolution.setEnabled(true);
            spnResolution.setClickable(true);
            spnStyle.setEnabled(true);
            spnStyle.setClickable(true);
            spnMsaa.setEnabled(true);
            spnMsaa.setClickable(true);
            spnShadows.setEnabled(true);
            spnShadows.setClickable(true);
            spnControl.setEnabled(true);
            spnControl.setClickable(true);
            spnGpu.setEnabled(true);
            spnGpu.setClickable(true);
            versionSelected = true;
            patchApplied = 0;
        }
    }

    /**
     * Variant 1 takes its paths from entries 270–272. It is the only variant listener that also
     * shows the interstitial, and only when one is already loaded.
     */
    class GooglePlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            rbGooglePlay.setChecked(true);
            rbChina.setChecked(false);
            rbKr.setChecked(false);
            rbVn.setChecked(false);
            rbLite.setChecked(false);
            rbBeta.setChecked(false);
            cfgPathPrimary = StringTable.get(270);
            cfgPathSecondary = StringTable.get(271);
            cfgPathTertiary = StringTable.get(272);
            gameVariant = 1;
            spnGraphics.setEnabled(true);
            spnGraphics.setClickable(true);
            spnResolution.setEnabled(true);
            spnResolution.setClickable(true);
            spnStyle.setEnabled(true);
            spnStyle.setClickable(true);
            spnMsaa.setEnabled(true);
            spnMsaa.setClickable(true);
            spnShadows.setEnabled(true);
            spnShadows.setClickable(true);
            spnControl.setEnabled(true);
            spnControl.setClickable(true);
            spnGpu.setEnabled(true);
            spnGpu.setClickable(true);
            versionSelected = true;
            patchApplied = 0;
            // interstitialAd already exists at this point because onViewCreated creates it before
            // attaching this listener.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Keeps the enabled state of the dependent spinners in step with the graphics level. It only
     * changes what the user can pick; applyGraphicsSettings on Accept changes what is written.
     */
    class GraphicsSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // This listener is attached only to spnGraphics, so its selected position is the one
            // passed in. Position 0 disables shadows and MSAA and resets both to 0. Positions 4–6
            // also force Re to 2 and Bl to 1, overwriting any saved choice.
            switch (spnGraphics.getSelectedItemPosition()) {
                case 0:
                    spnShadows.setEnabled(false);
                    spnShadows.setClickable(false);
                    spnMsaa.setEnabled(false);
                    spnMsaa.setClickable(false);
                    spnStyle.setEnabled(true);
                    spnStyle.setClickable(true);
                    spnShadows.setSelection(0);
                    spnMsaa.setSelection(0);
                    break;

                // Only shadows are disabled here; MSAA and style keep whatever enabled state an
                // earlier position left them in.
                case 1:
                    spnShadows.setEnabled(false);
                    spnShadows.setClickable(false);
                    break;
                case 2:
                    spnShadows.setEnabled(true);
                    spnShadows.setClickable(true);
                    spnMsaa.setEnabled(true);
                    spnMsaa.setClickable(true);
                    spnStyle.setEnabled(true);
                    spnStyle.setClickable(true);
                    break;
                // Only shadows are enabled again here; MSAA and style keep their earlier state.
                case 3:
                    spnShadows.setEnabled(true);
                    spnShadows.setClickable(true);
                    break;
                case 4:
                case 5:
                case 6:
                    spnShadows.setEnabled(true);
                    spnShadows.setClickable(true);
                    spnMsaa.setEnabled(true);
                    spnMsaa.setClickable(true);
                    spnStyle.setEnabled(true);
                    spnStyle.setClickable(true);
                    spnRe.setSelection(2);
                    spnBl.setSelection(1);
                    break;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Handles three states in order: no variant chosen yet, settings already written (launch the
     * game), or settings not yet written (write them).
     */
    class AcceptClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Entry 2 is the default package and is used for variant 1; variants 2 to 6 replace it
            // with entries 3 to 7.
            String gamePackage = StringTable.get(2);
            if (versionSelected == false) {
                Toast.makeText(getContext(), StringTable.get(10), Toast.LENGTH_SHORT).show();
            } else if (patchApplied == 1) {
                if (gameVariant == 2) {
                    gamePackage = StringTable.get(3);
                }
                if (gameVariant == 3) {
                    gamePackage = StringTable.get(4);
                }
                if (gameVariant == 4) {
                    gamePackage = StringTable.get(5);
                }
                if (gameVariant == 5) {
                    gamePackage = StringTable.get(6);
                }
                if (gameVariant == 6) {
                    gamePackage = StringTable.get(7);
                }
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity. The activity is finished in either case.
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(gamePackage);
                if (launchIntent != null) {
                    startActivity(launchIntent);//null pointer check in case package name was not found
                }
                getActivity().finish();
            } else {
                // Both branches write the same settings. They differ only in showing the
                // interstitial and in the button label, StringTable.get(8) here versus
                // StringTable.get(9) below.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    if (gameVariant == 1 || gameVariant == 2 || gameVariant == 3 || gameVariant == 4 || gameVariant == 6) {
                        // Order matters. Control comes before FPS because applyFpsSetting reads
                        // touchControl. Graphics comes before shadows because graphics positions 0
                        // and 1 reset spnShadows to 0, so applyShadowSettings then writes nothing.
                        applyControlSetting();
                        applyGraphicsSettings();
                        applyFpsSetting();
                        applyResolutionSetting();
                        applyShadowSettings();
                        applyMsaaSetting();
                        applyStyleSetting();
                        applyBlSetting();
                        applyReSetting();
                    } else {
                        // Variant 5 writes only FPS values; its Bl and Re spinners stay selectable
                        // but are not written.
                        applyFpsSetting();
                    }
                    // The tertiary file is replaced after the primary file is patched.
                    // patchApplied becomes 1 even when a write failed, because each helper catches
                    // its own file errors.
                    copyBundledConfig();
                    btnAccept.setText(StringTable.get(8));
                    tintAcceptButton();
                    patchApplied = 1;
                } else {
                    if (gameVariant == 1 || gameVariant == 2 || gameVariant == 3 || gameVariant == 4 || gameVariant == 6) {
                        applyControlSetting();
                        applyGraphicsSettings();
                        applyFpsSetting();
                        applyResolutionSetting();
                        applyShadowSettings();
                        applyMsaaSetting();
                        applyStyleSetting();
                        applyBlSetting();
                        applyReSetting();
                    } else {
                        applyFpsSetting();
                    }
                    // Same sequence as the branch above, without the ad; the next Accept then
                    // launches the chosen variant's package.
                    copyBundledConfig();
                    patchApplied = 1;
                    btnAccept.setText(StringTable.get(9));
                    tintAcceptButton();
                }
            }
        }
    }
}
