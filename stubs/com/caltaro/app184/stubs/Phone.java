/*
 * Every user action does its work and then calls settle, which repeats until a pass changes
 * nothing: idle the looper and tasks, open started intents, close finishing screens, resume the
 * new top with its tab, and start the tab that a tab host now shows. Screens form a stack whose
 * top is what describe renders; asynchronous tasks run on a thread pool counted by running, so
 * idling can wait for them.
 */
package com.caltaro.app184.stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for Android's part in running the app, on Robolectric: it starts the launcher activity
 * and each activity that the app starts (a finishing one is not resumed, and leaves the screen),
 * starts a tab's activity when the tab host switches to it, delivers the logger's tag to the
 * foreground activity as foreground dispatch does, and lets the main looper and background tasks
 * run until they are idle. It notes what the user would see: screens, dialogs, toasts and the
 * intents that leave the app.
 */
public class Phone {

    /** How long a background task may run before the phone stops waiting for it (the refresh poll waits for a tap). */
    private static final long WAIT_MS = 3000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> stack = new ArrayDeque<Screen>();
    private final AtomicInteger running = new AtomicInteger();
    private final ExecutorService background = Executors.newCachedThreadPool();
    private final List<Intent> leaving = new ArrayList<Intent>();
    private final List<String> toasts = new ArrayList<String>();
    private int toastCount;
    private int toastsShown;
    private int leavingShown;

    /** @param nfc "on", "none" (a phone without NFC hardware) or "off" (NFC switched off) */
    public Phone(String nfc) {
        boolean hardware = !"none".equals(nfc);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, hardware);
        ShadowNfcAdapter.setNfcHardwareExists(hardware);
        if (hardware) Shadow.<ShadowNfcAdapter>extract(NfcAdapter.getDefaultAdapter(app)).setEnabled("on".equals(nfc));
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            running.incrementAndGet();
            background.execute(() -> {
                try {
                    command.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    /** Starts the launcher activity that the manifest names. */
    public void start() {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
    }

    /** The logger is held to the phone: its tag goes to the foreground activity, if it asked for NfcV tags. */
    public void tap(StandInLogger logger) {
        Screen top = stack.peek();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(app);
        ShadowNfcAdapter nfc = adapter == null ? null : Shadow.<ShadowNfcAdapter>extract(adapter);
        // The tag goes only to an enabled activity whose tech lists name NfcV; an activity that
        // enabled dispatch with no filters or tech lists is refused here, unlike Android, which
        // delivers every tag to it.
        if (top == null || nfc == null || !adapter.isEnabled() || nfc.getEnabledActivity() != top.activity()
                || !Arrays.deepToString(nfc.getTechLists()).contains("android.nfc.tech.NfcV")) {
            throw new IllegalStateException("no activity in front takes the tag");
        }
        logger.setPresent(true);
        // The intent is always a tech-discovered one, and the tag is marked absent again once
        // settle returns, unlike a tag held to an Android phone, which stays reachable until moved
        // away.
        top.controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, logger.tag()));
        settle();
        logger.setPresent(false);
    }

    /** A click on the view with that id name in the screen or tab in front. */
    public void click(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = null;
        Screen top = stack.peek();
        if (top != null && id != 0) {
            if (top.tab != null) view = top.tabs.get(top.tab).activity().findViewById(id);
            if (view == null) view = top.activity().findViewById(id);
        }
        if (view == null || !view.isShown()) throw new IllegalArgumentException("no view " + idName + " on this screen");
        // performClick runs the listener even for a disabled view, unlike a touch on Android,
        // which a disabled view ignores.
        view.performClick();
        settle();
    }

    /** A click on the shown dialog's button with that word. */
    public void button(String word) {
        Dialog dialog = dialog();
        if (dialog instanceof AlertDialog) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.isShown() && button.getText().toString().equalsIgnoreCase(word)) {
                    button.performClick();
                    settle();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no button " + word + " shown");
    }

    /** The back key: it goes to the dialog shown, if any, else to the activity in front. */
    public void back() {
        Screen top = stack.peek();
        if (top == null) throw new IllegalStateException("the app is closed");
        Dialog dialog = dialog();
        // The back handlers are called directly, so an app override of onKeyDown or
        // dispatchKeyEvent never sees the key, unlike on Android.
        if (dialog != null) dialog.onBackPressed();
        else top.activity().onBackPressed();
        settle();
    }

    /** The activity in front, or null when the app is closed. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    /** The tab activity in front, or null. */
    public Activity tab() {
        Screen top = stack.peek();
        return top == null || top.tab == null ? null : top.tabs.get(top.tab).activity();
    }

    /** The dialog shown, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Every toast shown so far, in order. */
    public List<String> toasts() {
        return toasts;
    }

    /** Every intent that left the app so far, in order. */
    public List<Intent> leaving() {
        return leaving;
    }

    /**
     * Runs the main looper and the background tasks until both are idle and every activity that
     * the app started or finished is in its place.
     */
    public void settle() {
        boolean changed = true;
        while (changed) {
            runUntilIdle();
            changed = false;
            Intent started;
            // Each started intent always becomes a new screen on top: launch modes and intent
            // flags are not applied, and no result is ever passed back to onActivityResult, unlike
            // on Android.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                open(started);
                changed = true;
            }
            for (Screen screen : new ArrayList<Screen>(stack)) {
                if (screen.activity().isFinishing()) {
                    close(screen);
                    changed = true;
                }
            }
            Screen top = stack.peek();
            if (top != null && !top.resumed) {
                top.controller.restart().resume();
                top.visible = top.resumed = true;
                if (top.tab != null) resume(top.tabs.get(top.tab));
                changed = true;
            }
            changed |= top != null && showTab(top);
        }
    }

    private void runUntilIdle() {
        long end = System.currentTimeMillis() + WAIT_MS;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // When several toasts show within one pass, only the latest text is recorded, and
            // once; on Android each would be shown.
            if (ShadowToast.shownToastCount() > toastCount) {
                toastCount = ShadowToast.shownToastCount();
                toasts.add(ShadowToast.getTextOfLatestToast());
            }
            if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        // Any intent without a component is noted as leaving, even one that Android would resolve
        // to an activity of this app.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            leaving.add(intent);
            return;
        }
        Screen below = stack.peek();
        if (below != null) toBack(below);
        Screen screen = new Screen(Robolectric.buildActivity(activityClass(intent), intent).create());
        stack.push(screen);
        // Android does not resume an activity that finished in onCreate.
        if (!screen.activity().isFinishing()) {
            screen.controller.start().postCreate(null).resume().visible();
            screen.visible = screen.resumed = true;
        }
    }

    private void toBack(Screen screen) {
        if (screen.tab != null) pause(screen.tabs.get(screen.tab));
        pause(screen);
        if (screen.visible) screen.controller.stop();
        screen.visible = false;
    }

    private static void pause(Screen screen) {
        if (screen.resumed) screen.controller.pause();
        screen.resumed = false;
    }

    private static void resume(Screen screen) {
        if (!screen.resumed) screen.controller.resume();
        screen.resumed = true;
    }

    private void close(Screen screen) {
        toBack(screen);
        for (Screen tab : screen.tabs.values()) tab.controller.destroy();
        screen.controller.destroy();
        stack.remove(screen);
    }

    /** Starts or resumes the activity of the tab that a tab host shows, as Android's TabHost does. */
    private boolean showTab(Screen top) {
        if (!(top.activity() instanceof TabActivity) || !top.resumed) return false;
        TabHost host = ((TabActivity) top.activity()).getTabHost();
        if (host.getCurrentTab() < 0) host.setCurrentTab(0);
        String tag = host.getCurrentTabTag();
        if (tag == null || tag.equals(top.tab)) return false;
        if (top.tab != null) pause(top.tabs.get(top.tab));
        Screen tab = top.tabs.get(tag);
        if (tab == null) {
            ShadowTabHost shadowHost = Shadow.extract(host);
            Intent content = shadowOf(shadowHost.getSpecByTag(tag)).getContentAsIntent();
            tab = new Screen(Robolectric.buildActivity(activityClass(content), content).setup());
            tab.resumed = true;
            top.tabs.put(tag, tab);
        } else {
            resume(tab);
        }
        top.tab = tag;
        return true;
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the user sees now, and what happened since the last call. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Screen top = stack.peek();
        if (top == null) {
            out.append("(the app is closed)\n");
        } else {
            out.append("screen ").append(top.activity().getClass().getSimpleName()).append('\n');
            views(top.activity().getWindow().getDecorView(), out);
            if (top.tab != null) {
                Activity tab = top.tabs.get(top.tab).activity();
                out.append("tab ").append(top.tab).append('\n');
                views(tab.getWindow().getDecorView(), out);
                menu(tab, out);
            } else {
                menu(top.activity(), out);
            }
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog\n");
            views(dialog.getWindow().getDecorView(), out);
        }
        for (String toast : toasts.subList(toastsShown, toasts.size())) out.append("toast: ").append(toast).append('\n');
        toastsShown = toasts.size();
        for (Intent intent : leaving.subList(leavingShown, leaving.size())) out.append("leaves the app: ").append(outside(intent)).append('\n');
        leavingShown = leaving.size();
        return out.toString();
    }

    private void menu(Activity activity, StringBuilder out) {
        Menu menu = optionsMenu(activity);
        if (menu == null || menu.size() == 0) return;
        out.append("  options menu:");
        for (int i = 0; i < menu.size(); i++) out.append(' ').append(menu.getItem(i).getTitle());
        out.append('\n');
    }

    /** The options menu of the activity, built as Android's window builds it; null if it shows none. */
    public static Menu optionsMenu(Activity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        boolean show = activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                && activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return show ? menu : null;
    }

    private void views(View view, StringBuilder out) {
        if (!view.isShown()) return;
        String name = view.getId() == View.NO_ID ? null : app.getResources().getResourceEntryName(view.getId());
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            out.append("  ").append(name).append(":\n");
            for (int i = 0; i < list.getChildCount(); i++) out.append("   ").append(rowText(list.getChildAt(i))).append('\n');
            return;
        }
        if (view instanceof TextView && (name != null || view instanceof Button)) {
            CharSequence text = ((TextView) view).getText();
            out.append("  ").append(name == null ? "button" : name).append(": ")
                    .append(text.toString().replace("\n", "\\n")).append('\n');
        } else if (view instanceof ImageView && name != null) {
            Drawable image = ((ImageView) view).getDrawable();
            if (image != null) {
                int res = ((ShadowDrawable) Shadow.extract(image)).getCreatedFromResId();
                out.append("  ").append(name).append(": [")
                        .append(res > 0 ? app.getResources().getResourceEntryName(res) : "image").append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) views(group.getChildAt(i), out);
        }
    }

    /** The texts of a list row, in order, each behind " | ". */
    public static String rowText(View row) {
        StringBuilder text = new StringBuilder();
        if (row instanceof TextView) text.append(" | ").append(((TextView) row).getText());
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            text.append(rowText(((ViewGroup) row).getChildAt(i)));
        }
        return text.toString();
    }

    private static String outside(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return "chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\" for " + inner.getAction()
                    + "\n  to: " + Arrays.toString(inner.getStringArrayExtra(Intent.EXTRA_EMAIL))
                    + "\n  subject: " + inner.getStringExtra(Intent.EXTRA_SUBJECT)
                    + "\n  body:\n" + inner.getStringExtra(Intent.EXTRA_TEXT);
        }
        return intent.getAction();
    }

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Map<String, Screen> tabs = new LinkedHashMap<String, Screen>();
        String tab;
        boolean visible;
        boolean resumed;

        Screen(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }

        Activity activity() {
            return controller.get();
        }
    }
}
