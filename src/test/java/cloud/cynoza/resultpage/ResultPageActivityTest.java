/*
 * Opens ResultPageActivity with the extras the home screen sends and checks the four result lines:
 * boosted time, packet loss, latency and game. The game line shows the installed app's label and
 * falls back to the package name when no such app exists. Missing loss and latency extras show a
 * dash.
 */
package cloud.cynoza.resultpage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belnedex.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultPageActivityTest {

    private ResultPageActivity open(Intent intent) {
        return Robolectric.buildActivity(ResultPageActivity.class, intent).setup().get();
    }

    private static String text(ResultPageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheValuesTheHomeScreenPasses() {
        // As HomeActivity.openResultPage builds it for the message "0|37|90|x|y".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultPageActivity.class);
        // 90 000 ms is 90 s, shown as minutes and seconds: 01:30.
        intent.putExtra("param_connected_milli_seconds", 90 * 1000L);
        intent.putExtra("param_apk", "com.belnedex.gamebooster");
        intent.putExtra("param_packet_loss", "0%");
        intent.putExtra("param_latency", "37ms");
        ResultPageActivity activity = open(intent);

        assertEquals("Boosted time: 01:30", text(activity, R.id.tv_result_time));
        assertEquals("Packet loss: 0%", text(activity, R.id.tv_result_loss));
        assertEquals("Latency: 37ms", text(activity, R.id.tv_result_latency));
        assertEquals("Game: Game Booster", text(activity, R.id.tv_result_game));
    }

    @Test
    public void missingPingAndUnknownGameStillShow() {
        // No ping arrived (null texts) and the game was removed since.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultPageActivity.class);
        // 3 600 000 ms is one hour, and at one hour the format gains an unpadded hours field:
        // 1:00:00.
        intent.putExtra("param_connected_milli_seconds", 3_600_000L);
        intent.putExtra("param_apk", "com.example.gone");
        // Neither packet loss nor latency is put, so both read as null.
        ResultPageActivity activity = open(intent);

        assertEquals("Boosted time: 1:00:00", text(activity, R.id.tv_result_time));
        assertEquals("Packet loss: -", text(activity, R.id.tv_result_loss));
        assertEquals("Latency: -", text(activity, R.id.tv_result_latency));
        assertEquals("Game: com.example.gone", text(activity, R.id.tv_result_game));
    }
}
