/*
 * Supplies setup, teardown and helpers shared by the test classes. Before each test the Room
 * database singleton is opened with a cancelled coroutine scope; after each test the main looper
 * is drained, that database is closed, and the singleton fields of FirebaseDatabase, FirebaseAuth,
 * FirebaseRemoteConfig and GoogleSignIn are nulled by reflection so the next test builds new
 * instances. Sign-in pairs a fake chooser result with a Firebase credential carrying the matching
 * token. read and await turn asynchronous callbacks into synchronous checks by running the main
 * looper, await also polling for work done on other threads.
 */
package com.mellador.youth.captcha;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelretia.room.CaptchaDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;

/**
 * Base of the app's tests: a clean database, sign-in and local store for each test, and helpers
 * to play the account chooser, read the database and wait for background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Fixed user id the tests sign in as and use in database paths such as user/<UID>/earning.
     */
    protected static final String UID = "uid-1";

    @Before
    public void openLocalStore() {
        // Built before any screen asks for it, with a scope that runs nothing: its clean-up on
        // creation would otherwise race the first writes of a test.
        CompletableJob stopped = JobKt.Job(null);
        // A coroutine launched in a scope whose job is already cancelled is cancelled at once.
        stopped.cancel(null);
        CaptchaDatabase.Companion.getDatabase(ApplicationProvider.getApplicationContext(),
                CoroutineScopeKt.CoroutineScope(stopped));
    }

    @After
    public void reset() throws Exception {
        // Drains pending main-looper work first so no callback runs against the instances about to
        // be cleared.
        idle();
        // clear hands back the old value, so the Room database can still be closed after its
        // singleton field is nulled.
        CaptchaDatabase database = (CaptchaDatabase) clear(CaptchaDatabase.class, "INSTANCE");
        if (database != null) {
            database.close();
        }
        // With these static fields nulled, getInstance in the next test builds new instances
        // instead of reusing this test's.
        clear(FirebaseDatabase.class, "instance");
        clear(FirebaseAuth.class, "instance");
        clear(FirebaseRemoteConfig.class, "instance");
        clear(GoogleSignIn.class, "lastSignedInAccount");
    }

    /**
     * Reads a private static field, sets it to null and returns its previous value; throws if the
     * class declares no field of that name.
     */
    protected static Object clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        field.set(null, null);
        return value;
    }

    /**
     * The result that the account chooser returns for a Google account.
     */
    protected static Intent account(String id, String name) {
        // The token is token-<id>, the same string signIn passes to GoogleAuthProvider, and the
        // email is <id>@mail.example.
        return new Intent().putExtra("id", id).putExtra("idToken", "token-" + id)
                .putExtra("email", id + "@mail.example").putExtra("displayName", name);
    }

    protected static void signIn(String id) {
        // The Task returned for the chooser result is not used; the Firebase sign-in then uses the
        // matching token, and idle lets its callbacks run.
        GoogleSignIn.getSignedInAccountFromIntent(account(id, "User " + id));
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-" + id, null));
        idle();
    }

    protected static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /**
     * Registers a one-shot listener and runs the main looper so its callback fires before
     * returning; if no callback arrives, or only onCancelled runs, the result is null.
     */
    protected static DataSnapshot read(String path) {
        AtomicReference<DataSnapshot> result = new AtomicReference<>();
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return result.get();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper; tasks posted later from other threads need
        // another call, which await repeats.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds: Room works on its own threads.
     */
    protected static void await(BooleanSupplier condition) {
        // Polls about every 10 ms for up to 10 seconds, checking the condition before the
        // deadline, so a condition that becomes true on the final poll still passes.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with timed out once the deadline passes without the condition
            // holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String text(Activity activity, int id) {
        idle();
        TextView view = activity.findViewById(id);
        // Returns null when the activity has no view with that id, for example when no snackbar is
        // showing.
        return view == null ? null : view.getText().toString();
    }

    protected static String snackbar(Activity activity) {
        return text(activity, com.google.android.material.R.id.snackbar_text);
    }
}
