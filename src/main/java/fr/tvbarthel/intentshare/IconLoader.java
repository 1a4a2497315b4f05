package fr.tvbarthel.intentshare;

import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.ImageView;

/**
 *
 * An icon loader interface
 *
 */
public interface IconLoader extends Parcelable {

    /**
     * Load the icon of the specified {@link ResolveInfo}
     *
     * @param resolveInfo of app to share with
     * @param imageView   to load icon into
     */
    void loadIcon(ResolveInfo resolveInfo, ImageView imageView);

    /**
     * Load the icon for Uri
     *
     * @param uri       of the icon to load
     * @param imageView to load icon into
     */
    void loadIcon(Uri uri, ImageView imageView);

    /**
     * Load the default icon
     *
     * @param imageView to load the default image into
     */
    void loadDefaultIcon(ImageView imageView);

}
