/*
 * An empty view model with no fields, methods or state of its own.
 */
package app.main.core.ui.slideshow;

import androidx.lifecycle.ViewModel;

public class SlideshowViewModel extends ViewModel {
}
