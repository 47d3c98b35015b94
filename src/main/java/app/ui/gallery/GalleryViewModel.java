/*
 * An empty view model with no fields or methods.
 */
package app.ui.gallery;

import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {
}
