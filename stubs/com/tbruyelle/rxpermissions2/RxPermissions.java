/*
 * Replacement for RxPermissions 0.10 (com.tbruyelle.rxpermissions2), which no registry here serves.
 * Works like the original: a headless support Fragment asks Android for the permissions not yet
 * granted and its onRequestPermissionsResult answers the waiting subscribers, one Permission per
 * name, in the order asked. Only requestEach, the member the app calls.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final PermissionsFragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        mFragment = fragment;
    }

    /** Emits one Permission per name, asking the user for those not granted yet. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Observable<Permission>> results = new ArrayList<Observable<Permission>>();
                List<String> toAsk = new ArrayList<String>();
                for (String name : permissions) {
                    if (ContextCompat.checkSelfPermission(mFragment.requireContext(), name)
                            == PackageManager.PERMISSION_GRANTED) {
                        results.add(Observable.just(new Permission(name, true, false)));
                        continue;
                    }
                    PublishSubject<Permission> subject = mFragment.mSubjects.get(name);
                    if (subject == null) {
                        subject = PublishSubject.create();
                        mFragment.mSubjects.put(name, subject);
                        toAsk.add(name);
                    }
                    results.add(subject);
                }
                if (!toAsk.isEmpty()) {
                    mFragment.requestPermissions(toAsk.toArray(new String[toAsk.size()]), REQUEST_CODE);
                }
                return Observable.concat(results);
            }
        });
    }

    /** The headless fragment that receives the permission results. */
    public static class PermissionsFragment extends Fragment {

        final Map<String, PublishSubject<Permission>> mSubjects = new HashMap<String, PublishSubject<Permission>>();

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = mSubjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted,
                        shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
