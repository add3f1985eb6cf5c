// Stand-in for the Adobe AIR runtime's entry activity, which no registry serves: it starts no
// ActionScript, it only becomes the activity that AIR and its extensions work in.
package air.com.adobe.appentry;

import android.app.Activity;
import android.os.Bundle;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.AndroidActivityWrapper.ActivityState;

public class AppEntry extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidActivityWrapper.CreateAndroidActivityWrapper(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged(ActivityState.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged(ActivityState.RESUMED);
    }
}
