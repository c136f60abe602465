/*
 * Holds the update check's flags, download percent and downloaded APK file, read by Login's
 * observer.
 */
package app.dream.com.ui.login;

import java.io.File;

class UpdateState {
    Boolean updateRequired = false;
    Boolean canProceed = false;
    Boolean downloading = false;
    int downloadProgress = 0;
    Boolean downloadComplete = false;
    File apkFile = null;
    Boolean failed = false;
}
