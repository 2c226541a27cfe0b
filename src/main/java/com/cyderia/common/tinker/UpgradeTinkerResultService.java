/*
 * Handles Tinker's patch result: it logs the result, kills the patch service process and, on
 * success, deletes the raw patch file. It then reports the outcome as a broadcast on the action
 * "com.cyderia.common.tinker.upgrade_action".
 */
package com.cyderia.common.tinker;

import android.content.Intent;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

/**
 * Broadcasts "upgrade_result" as 1 only for a successful result that also passes checkIfNeedKill(result). A null
 * result, a failure or a rejected success all send -1.
 */
public class UpgradeTinkerResultService extends DefaultTinkerResultService {
    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            System.err.println("DefaultTinkerResultService received null result!!!!");
            sendUpgradeResult(-1);
        } else {
            System.err.println("DefaultTinkerResultService received a result:" + result.toString());
            // Runs for every non-null result, before success is examined.
            TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
            if (result.isSuccess) {
                File rawFile = new File(result.rawPatchFilePath);
                // The raw patch file is removed only when patching succeeded, and failed results
                // keep it.
                deleteRawPatchFile(rawFile);
                if (checkIfNeedKill(result)) {
                    sendUpgradeResult(1);
                    System.err.println("need kill and restart the app");
                } else {
                    sendUpgradeResult(-1);
                    System.err.println("I have already install the newly patch version!");
                }

            } else {
                sendUpgradeResult(-1);
            }
        }
    }

    /**
     * Receivers register for this action and read the int extra "upgrade_result", which is either
     * 1 or -1.
     */
    private void sendUpgradeResult(int upgradeResult) {
        Intent pushIntent = new Intent("com.cyderia.common.tinker.upgrade_action");
        pushIntent.putExtra("upgrade_result", upgradeResult);
        sendBroadcast(pushIntent);
    }
}
