/*
 * An empty view model that holds no state and declares no members.
 */
package app.main.core.ui.mopfi;

import androidx.lifecycle.ViewModel;

public class MofiViewModel extends ViewModel {
}
