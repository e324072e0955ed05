/*
 * Checks whether each of two map apps is installed by looking for its package name among all
 * installed packages. The list is reloaded on every call, so the answer reflects installs and
 * removals made since the last check. The PackageManager is taken from MyApplication.instance when
 * this class initializes, so the class must first be used after the application's onCreate has
 * run.
 */
package com.quaratia.vv.travel.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quaratia.vv.travel.global.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MapAppChecker {
    /**
     * If instance is still null, static initialization fails and the class cannot be used
     * afterwards.
     */
    private static PackageManager packageManager = MyApplication.instance.getPackageManager();

    private static List<String> installedPackageNames = new ArrayList<>();

    private static void loadInstalledPackages() {
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // The shared static list is cleared and refilled on each check.
        installedPackageNames.clear();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                installedPackageNames.add(packageName);
            }
        }
    }

    public static boolean isAmapInstalled() {
        loadInstalledPackages();
        return installedPackageNames.contains("com.autonavi.minimap");
    }

    public static boolean isBaiduMapInstalled() {
        loadInstalledPackages();

        return installedPackageNames.contains("com.baidu.BaiduMap");
    }
}
