/*
 * Stand-in for the device's managed dialogs, listed in robolectric.properties: Robolectric's own
 * Activity.showDialog shows a new dialog before its onCreate has run, while a device creates it
 * first. This shadow keeps the rest of Robolectric's ShadowActivity and does showDialog,
 * dismissDialog and removeDialog as a device does.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {
    @RealObject
    private Activity activity;
    /**
     * Dialogs live only in this map: nothing saves or restores them with the activity's instance
     * state, as the real Activity does for its managed dialogs.
     */
    private final Map<Integer, Dialog> dialogs = new HashMap<>();

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        Dialog d = dialogs.get(id);
        if (d == null) {
            d = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
            if (d == null) {
                return false;
            }
            ReflectionHelpers.callInstanceMethod(d, "dispatchOnCreate", ClassParameter.from(Bundle.class, null));
            dialogs.put(id, d);
        }
        ReflectionHelpers.callInstanceMethod(activity, "onPrepareDialog", ClassParameter.from(int.class, id),
                ClassParameter.from(Dialog.class, d), ClassParameter.from(Bundle.class, args));
        d.show();
        return true;
    }

    @Implementation
    protected void showDialog(int id) {
        showDialog(id, null);
    }

    @Implementation
    protected void dismissDialog(int id) {
        Dialog d = dialogs.get(id);
        if (d == null) {
            throw new IllegalArgumentException("no dialog with id " + id + " was ever shown via Activity#showDialog");
        }
        d.dismiss();
    }

    @Implementation
    protected void removeDialog(int id) {
        Dialog d = dialogs.remove(id);
        if (d != null) {
            d.dismiss();
        }
    }
}
