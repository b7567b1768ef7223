package digitalread18.news.uttarbangasambad18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import site.SiteServer;

/**
 * Runs each test against the site stand-in serving the sample site, with its remote config, and
 * drives the app as its host would: the main looper idles while AsyncTasks run on their threads,
 * and each activity that the app starts is created from the intent that asked for it.
 */
public abstract class AppRun {
    static final File SITE = new File("stubs/sample-site");
    static final String HOME = "uttarbangasambad.com/index.html";
    SiteServer site;
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void startSite() throws IOException {
        System.setProperty("remote.config", new File(SITE, "remote-config.properties").getPath());
        site = new SiteServer(SITE);
        site.start();
    }

    /** The proxy keeps pointing at the stopped server, so requests left running stay on this machine. */
    @After
    public void stopSite() {
        site.stop();
    }

    /** Serves a copy of the sample site in which the file at path has from replaced by to. */
    void change(String path, String from, String to) throws IOException {
        File copy = new File(temp.getRoot(), "site");
        if (!copy.exists()) {
            try (Stream<Path> files = Files.walk(SITE.toPath())) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    Path target = copy.toPath().resolve(SITE.toPath().relativize(file).toString());
                    Files.createDirectories(target.getParent());
                    Files.copy(file, target);
                }
            }
        }
        Path page = new File(copy, path).toPath();
        String text = new String(Files.readAllBytes(page), "UTF-8");
        assertTrue(path + " has no " + from, text.contains(from));
        Files.write(page, text.replace(from, to).getBytes("UTF-8"));
        site.stop();
        site = new SiteServer(copy);
        site.start();
    }

    /** The site stand-in speaks plain HTTP only, so https addresses are fetched from it over http. */
    static void httpsFromTheSite() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", url.getHost(), url.getFile()).openConnection();
                }
            });
        } catch (Error setByAnEarlierTest) {
            // The JVM takes one factory; an earlier test's does the same.
        }
    }

    static boolean showsPlaceholder(ImageView view) {
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.uttarbanga_sambad;
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The clock runs with the wait, for work that waits on delayed messages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static MainActivity launch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(splash::isFinishing);
        return next(splash, MainActivity.class);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The retry or update dialog that the activity shows, once it shows. */
    static AlertDialog dialog(FragmentActivity activity) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ok") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ok")).getDialog();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
