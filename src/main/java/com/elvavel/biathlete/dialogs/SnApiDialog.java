/*
 * A dialog that offers sharing to Facebook, VK and Twitter and pays a one-time coin bonus per
 * network. The constructor enables the social plugin, sets the default link and message on a
 * SocAPIHelper, starts loading it, builds the buttons and reloads the config so the bonus badges
 * match current values. A button tap loads the helper if it is not ready, then socShare picks the
 * network, fills in the share data, logs an analytics event and starts the share. On success the
 * bonus is paid only if its preference flag is still false and the configured amount is positive.
 */
package com.elvavel.biathlete.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elvavel.biathlete.R;
import com.elvavel.biathlete.global.Config;
import com.elvavel.biathlete.global.SocConfigHelper;
import com.elvavel.biathlete.logic.Row;
import com.fenvono.api.Plugins;
import com.fenvono.api.config.LoadConfig;
import com.fenvono.api.curl.HTTPHelper;
import com.fenvono.api.plugins.PluginDisableException;
import com.fenvono.api.plugins.Soc;
import com.fenvono.api.soc.SocAPIHelper;
import com.fenvono.api.soc.SocBuilder;
import com.fenvono.api.soc.SocCallback;
import com.fenvono.api.soc.SocErrors;
import com.fenvono.api.soc.SocType;
import com.fenvono.api.soc.twitter.TW;
import com.fenvono.api.util.Utils;
import com.fenvono.api.view.UiTextView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Lint's ViewConstructor check is suppressed because the class can only be built from code, not
 * from a layout.
 */
@SuppressLint("ViewConstructor")
public class SnApiDialog extends GameDialog {
    private LinearLayout Main;
    private SocAPIHelper socHelper;
    /**
     * This text is appended to the Twitter message and used, without newlines, as the Facebook
     * message.
     */
    private String PossibleLetters;
    private Bitmap shareBitmap;
    /**
     * Only getImage is used, to name the image file in the shared link.
     */
    private Row brand;
    /**
     * The three badges show the unclaimed coin amount and are hidden once a bonus is claimed or
     * set to zero.
     */
    private FrameLayout LayoutFB;
    private FrameLayout LayoutVK;
    private FrameLayout LayoutTW;

    public SnApiDialog(Context context, String title, Bitmap bitmap, String letters, Row b) {
        super(context, title);
        shareBitmap = bitmap;
        PossibleLetters = letters;
        brand = b;

        // A disabled plugin is ignored here; socShare meets the same exception again and reports
        // it with a toast.
        try {
            DialogActivity.enablePlugin(Plugins.SOCAPI, SocConfigHelper.getInstance());
        } catch (PluginDisableException ignored) {
        }

        socHelper = new SocAPIHelper(new HTTPHelper(getContext()), "type=1");
        // The general default link is set first and then overridden for Facebook alone.
        socHelper
            .setDefaultLink(Config.getConfig().getString("defaultSocLink"))
            .setDefaultMessage(getContext().getResources().getString(R.string.SHARE_GAME))
            .setDefaultLink(SocType.FB, Config.getConfig().getString("defaultSocFbLink"));

        // Loading starts without a listener; the click handler loads again with a listener if this
        // has not finished.
        socHelper.load(null);

        // initialize must run before Config.load, because the load callback calls refreshScreen,
        // which needs Main and the badge layouts.
        initialize();

        // Каждый раз обновляем конфиг
        Config.load(context, new LoadConfig.OnSuccessListener() {
            @Override
            public void onSuccess() {
                // Repeats refreshScreen after new config arrives, so bonus amounts and badge
                // visibility follow the fresh values.
                refreshScreen();
            }
        });

        // The VK row is shown only when Utils.isRus() is true; this needs Main, so it comes after
        // initialize.
        if (!Utils.isRus()) {
            Main.findViewById(R.id.vkSocLayout).setVisibility(View.GONE);
        } else {
            Main.findViewById(R.id.vkSocLayout).setVisibility(View.VISIBLE);
        }
    }

    private void initialize() {
        hideIcon();

        Main = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.snapi_ask, null);

        LayoutFB = (FrameLayout) Main.findViewById(R.id.fbBonus);
        LayoutVK = (FrameLayout) Main.findViewById(R.id.vkBonus);
        LayoutTW = (FrameLayout) Main.findViewById(R.id.twBonus);

        Button facebook = (Button) Main.findViewById(R.id.facebook);
        Button vk = (Button) Main.findViewById(R.id.vk);
        Button twitter = (Button) Main.findViewById(R.id.twitter);

        // One listener serves all three buttons, and v is final so the load callback can read its
        // id later. If the connection fails, only a toast is shown and no share happens.
        OnClickListener socListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!socHelper.isLoaded()) {
                    socHelper.load(new SocAPIHelper.SocAPIHelperListener() {
                        @Override
                        public void onLoadFinished() {
                            socShare(v.getId());
                        }

                        @Override
                        public void onInetConnectionFailed() {
                            DialogActivity.makeToast(DialogActivity.getResources().getString(R.string.inet_error));
                        }
                    });
                } else {
                    socShare(v.getId());
                }
            }
        };

        facebook.setOnClickListener(socListener);
        vk.setOnClickListener(socListener);
        twitter.setOnClickListener(socListener);

        refreshScreen();
        addToContent(Main);
    }

    private void socShare(int viewID) {
        // Facebook is the fallback for any id other than vk or twitter.
        SocType socType = SocType.FB;
        String bonusKey = "FbSocBonus";

        switch (viewID) {
            case R.id.vk:
                socType = SocType.VK;
                bonusKey = "VkSocBonus";
                break;
            case R.id.twitter:
                socType = SocType.TW;
                bonusKey = "TwiSocBonus";
                break;
            default:
                break;
        }

        final SocType shareType = socType;
        final String shareBonusKey = bonusKey;
        SocBuilder socBuilder = socHelper.getSocBuilder(socType);

        if (shareType == SocType.FB) {
            socBuilder.setTitle(DialogActivity.getResources().getString(R.string.APP_NAME));
        }

        if (shareBitmap != null) {
            // The bitmap is stretched to 256x256 without filtering, so its aspect ratio is not
            // kept.
            socBuilder.setBitmap(Bitmap.createScaledBitmap(shareBitmap, 256, 256, false));
        }

        try {
            // One callback serves every network; shareType and shareBonusKey are final copies so
            // it can tell which bonus flag to check.
            SocCallback socCallback = new SocCallback() {

                @Override
                public void onSuccess(String result) {
                    DialogActivity.hideProgress();

                    boolean soc_bonus = DialogActivity.getSharedPrefs().getBoolean(shareBonusKey, false);
                    // For example, with config FbSocBonus at 50 and the flag false, the flag is
                    // set, setMoney gets 50 and the toast reads "+50" plus the coins word; a
                    // second Facebook share then only shows the success toast.
                    if (!soc_bonus && getSocBonus(shareType) > 0) {
                        // apply writes asynchronously, but the in-memory flag changes at once, so
                        // a quick second success sees it as claimed.
                        DialogActivity.getSharedPrefs().edit()
                                .putBoolean(shareBonusKey, true)
                                .apply();
                        DialogActivity.setMoney(getSocBonus(shareType));
                        DialogActivity.makeToast("+" + getSocBonus(shareType) + " " + getResources().getString(R.string.COINS_SMALL));

                        refreshScreen();
                    } else {
                        DialogActivity.makeToast(getResources().getString(R.string.SUCCESS));
                    }
                }

                @Override
                public void onError(SocErrors error) {
                    DialogActivity.hideProgress();
                    DialogActivity.makeToast(getResources().getString(R.string.snapi_error));
                }
            };

            if (socType == SocType.TW) {
                SocBuilder twitterBuilder = socHelper.getSocBuilder(SocType.TW);
                // The Twitter text is the builder's message followed by the letters string.
                final String twMessage = socBuilder.getMessage() + PossibleLetters;
                twitterBuilder.setTitle(twMessage);

                // The shared image is a URL made of the config SocPath prefix and the brand's
                // image name.
                socBuilder.setImage(Config.getConfig().getString("SocPath") + brand.getImage());

                // The analytics event is sent only when the activity has a tracker.
                if (DialogActivity.getTracker() != null) {
                    Tracker tracker = DialogActivity.getTracker();

                    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                            .setCategory("sharing on " + SocType.TW)
                            .setAction("click")
                            .setLabel(socBuilder.getMessage());

                    tracker.send(builder.build());
                }

                TW twShare = new TW(DialogActivity.getPlugin(Plugins.SOCAPI).getAPI());
                // The progress indicator shown here is hidden in both onSuccess and onError.
                DialogActivity.showProgress();
                twShare.shareDialog(socCallback, twitterBuilder);
            } else if (socType == SocType.FB) {
                if (DialogActivity.getTracker() != null) {
                    Tracker tracker = DialogActivity.getTracker();

                    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                            .setCategory("sharing on " + socType)
                            .setAction("click")
                            .setLabel(socBuilder.getMessage());

                    tracker.send(builder.build());
                }

                SocBuilder facebookBuilder = socHelper.getSocBuilder(SocType.FB);
                // For Facebook, the default message becomes the title and the letters, with
                // newlines removed, become the message.
                facebookBuilder.setTitle(socBuilder.getMessage());
                facebookBuilder.setMessage(PossibleLetters.replace("\n", ""));
                // The bitmap set earlier is cleared, so Facebook gets only the remote image URL.
                facebookBuilder.setBitmap(null);
                facebookBuilder.setImage(Config.getConfig().getString("SocPath") + brand.getImage());
                    Soc soc = DialogActivity.getPlugin(Plugins.SOCAPI);
                    soc.getAPI().share(SocType.FB, socCallback, facebookBuilder);
            } else {
                // VK shares only when Utils.isRus() is true, matching the constructor, which hides
                // the VK row otherwise.
                if (Utils.isRus()) {
                    Soc soc = DialogActivity.getPlugin(Plugins.SOCAPI);
                    soc.getAPI().share(SocType.VK, socCallback, socBuilder);
                }
            }

        } catch (PluginDisableException e) {
            // Reached when the plugin is disabled at share time; the user sees the share error
            // toast.
            e.printStackTrace();
            DialogActivity.makeToast(getResources().getString(R.string.snapi_error));
        }
    }

    private void refreshScreen() {
        // The main screen is refreshed first, so a coin balance that just changed shows there too.
        refreshMain();

        // Each badge shows "+ N" while its flag is false and the configured amount is non-zero;
        // once hidden, nothing in this class shows it again.
        if (!DialogActivity.getSharedPrefs().getBoolean("FbSocBonus", false) && getSocBonus(SocType.FB) != 0) {
            UiTextView fbCoins = (UiTextView) Main.findViewById(R.id.fbCoins);
            fbCoins.setText("+ " + String.valueOf(getSocBonus(SocType.FB)));
        } else {
            LayoutFB.setVisibility(View.GONE);
        }

        if (!DialogActivity.getSharedPrefs().getBoolean("VkSocBonus", false) && getSocBonus(SocType.VK) != 0) {
            UiTextView vkCoins = (UiTextView) Main.findViewById(R.id.vkCoins);
            vkCoins.setText("+ " + String.valueOf(getSocBonus(SocType.VK)));
        } else {
            LayoutVK.setVisibility(View.GONE);
        }

        if (!DialogActivity.getSharedPrefs().getBoolean("TwiSocBonus", false) && getSocBonus(SocType.TW) != 0) {
            UiTextView twCoins = (UiTextView) Main.findViewById(R.id.twCoins);
            twCoins.setText("+ " + String.valueOf(getSocBonus(SocType.TW)));
        } else {
            LayoutTW.setVisibility(View.GONE);
        }

    }

    /**
     * This reads the config on every call and returns 0 for any other type. The Twitter config key
     * is TwSocBonus, separate from the TwiSocBonus preference flag.
     */
    private int getSocBonus(SocType type) {
        int returns = 0;

        switch (type) {
            case FB:
                returns = Config.getConfig().getInt("FbSocBonus");
                break;
            case VK:
                returns = Config.getConfig().getInt("VkSocBonus");
                break;
            case TW:
                returns = Config.getConfig().getInt("TwSocBonus");
                break;
            default:
                break;
        }

        return returns;
    }
}
