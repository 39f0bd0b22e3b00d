/*
 * Runs a driver self-test as four checks on one background thread and reports each step's progress
 * to SelfTestActivity through the handler. startSelfTest builds the four SelfTestTask objects
 * (network step 0, location step 1, account step 2, work status step 3), and executeChecks queues
 * them in that order, followed by a task that posts showResults. Because the executor has a single
 * thread, the checks run one after another and the results task runs last. Every activity update
 * is posted to the handler and is skipped once the weak reference is cleared or canContinue
 * returns false. The account check is the only one that hands work to the handler's thread, and it
 * blocks the worker until a response callback arrives.
 */
package com.dorrenor.module.personmodule.presenter;

import android.content.pm.PackageManager;
import android.os.Handler;

import com.torsavio.module.basecommon.LxApi;
import com.torsavio.module.basecommon.tcp.TcpUtil;
import com.dorrenor.module.personmodule.SelfTestActivity;
import com.bralevex.library.DriverStateCache;
import com.bralevex.library.baselibrary.entity.UserEntity;
import com.bralevex.library.baselibrary.http.LxHttpUtil;
import com.bralevex.library.http.entity.VenusApiException;
import com.bralevex.library.http.entity.VenusHttpError;
import com.bralevex.library.location.common.util.LocationUtil;
import com.bralevex.library.log.LogUtil;
import com.bralevex.library.util.app.AppHelper;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** @noinspection UnknownNullness*/
public class SelfTestPresenter {
    LxApi api;
    /**
     * Held weakly so the presenter does not keep the activity alive; every use calls get() again
     * and checks for null first.
     */
    WeakReference<SelfTestActivity> activityRef;
    Handler handler;
    /**
     * A single-thread executor runs submitted tasks one at a time in submission order, and
     * executeChecks relies on that ordering.
     */
    ExecutorService executor;

    /**
     * Each task field is assigned by its create method and read by executeChecks; a new
     * startSelfTest replaces all four.
     */
    Runnable locationCheckTask;

    Runnable accountCheckTask;

    Runnable workStatusCheckTask;

    Runnable networkCheckTask;

    public SelfTestPresenter(LxApi api, Handler handler, SelfTestActivity activity) {
        this.api = api;
        this.handler = handler;
        activityRef = new WeakReference<>(activity);
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Passes when the cached work status is anything other than OFFLINE. It is queued after the
     * account check, so it reads the cache after that check has stored the fetched user.
     */
    private void createWorkStatusCheck() {
        if (activityRef.get() != null && activityRef.get().canContinue()) {
            workStatusCheckTask = new SelfTestTask(3, handler, activityRef.get()) {
                @Override
                boolean performCheck() {
                    LogUtil.i("SelfTestPresenter", "检测出车状态:",DriverStateCache.getInstance().getWorkStatus2());
                    return DriverStateCache.getInstance().getWorkStatus2() != UserEntity.WorkStatus.OFFLINE;
                }
            };
        }

    }

    /**
     * accountValid starts true, so the check fails only when a response arrives with a driver
     * status other than NORMAL; an HTTP or API error leaves it true and the check passes.
     */
    private void createAccountCheck() {
        if (activityRef.get() != null && activityRef.get().canContinue()) {
            accountCheckTask = new SelfTestTask(2, handler, activityRef.get()) {
                boolean accountValid = true;

                // The count of one lets await return as soon as any one of the three callbacks
                // below counts down.
                final CountDownLatch latch = new CountDownLatch(1);


                @Override
                boolean performCheck() {
                    LogUtil.i("SelfTestPresenter", "检测账户");
                    // The request runs on the handler thread; this worker waits for one of the callbacks
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LxHttpUtil.exec(api.getDriverInfo(), activityRef.get(), new Function1<UserEntity, Unit>() {
                                @Override
                                public Unit invoke(UserEntity userEntity) {
                                    // The fetched user is stored in the cache before its status is
                                    // tested, so later checks see it whichever way this check
                                    // turns out.
                                    DriverStateCache.getInstance().saveUser2(userEntity,false);
                                    if (userEntity.getDriverStatus() != UserEntity.DriverStatus.NORMAL.getState()) {
                                        accountValid = false;
                                    }
                                    LogUtil.i("SelfTestPresenter", "检测账户-userStatus:" + userEntity.getDriverStatus() + "(" + userEntity.getDriverStatusShow() + ")");
                                    latch.countDown();
                                    return null;
                                }
                            }, new Function1<VenusHttpError, Unit>() {
                                @Override
                                public Unit invoke(VenusHttpError venusHttpError) {
                                    LogUtil.i("SelfTestPresenter", "检测账户-httpError");
                                    latch.countDown();
                                    return null;
                                }
                            }, new Function1<VenusApiException, Unit>() {
                                @Override
                                public Unit invoke(VenusApiException venusApiException) {
                                    LogUtil.i("SelfTestPresenter", "检测账户-ApiError");
                                    latch.countDown();
                                    return null;
                                }
                            });
                        }
                    });
                    // The await has no timeout, so the worker and every check queued behind it
                    // wait until a callback fires; an interrupt is logged and the current
                    // accountValid is returned.
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        LogUtil.e(e);
                    }
                    return accountValid;
                }
            };
        }


    }

    /**
     * The result is whatever isConnected reports when the check runs on the worker.
     */
    private void createNetworkCheck() {
        if (activityRef.get() != null && activityRef.get().canContinue()) {
            networkCheckTask = new SelfTestTask(0, handler, activityRef.get()) {
                @Override
                boolean performCheck() {
                    LogUtil.i("SelfTestPresenter", "检测网络:", TcpUtil.Companion.getInstance().isConnected());
                    return TcpUtil.Companion.getInstance().isConnected();
                }
            };
        }

    }

    /**
     * Unlike the other create methods, this one always builds its task and tests the activity
     * inside performCheck instead. It returns false when the activity is gone.
     */
    private void createLocationCheck() {
        locationCheckTask = new SelfTestTask(1, handler, activityRef.get()) {
            // The permission list is taken once, when the task is constructed, not each time the
            // check runs.
            String[] permissions = LocationUtil.INSTANCE.setupPermissions(false);

            @Override
            boolean performCheck() {
                if (activityRef.get() != null && activityRef.get().canContinue()) {
                    for (String permission : permissions) {
                        // Any single ungranted permission fails the check at once. With an empty
                        // array the loop passes, and the result depends only on the two location
                        // switches.
                        if (ContextCompat.checkSelfPermission(activityRef.get(), permission) != PackageManager.PERMISSION_GRANTED) {
                            LogUtil.i("SelfTestPresenter", "检测定位-权限未开");
                            return false;
                        }
                    }
                    boolean gpsState = AppHelper.getGpsState(activityRef.get());
                    boolean netLocationState = AppHelper.getNetLocationState(activityRef.get());
                    // Both switches must be on: gps true with net false logs both values and falls
                    // through to return false.
                    if (gpsState && netLocationState) {
                        return true;
                    } else {
                        LogUtil.i("SelfTestPresenter", "检测定位-定位开关，gps:" + gpsState + ",net:" + netLocationState);
                    }
                }
                return false;
            }
        };
    }

    /**
     * Each SelfTestTask constructor calls resetTab for its step on the caller's thread, so the
     * tabs are reset before anything is queued.
     */
    public void startSelfTest() {
        createNetworkCheck();
        createLocationCheck();
        createAccountCheck();
        createWorkStatusCheck();
        executeChecks();
    }

    /**
     * Calling this again without startSelfTest requeues the same task objects. The account task's
     * latch is already at zero, so its await returns at once with the previous accountValid.
     */
    public void executeChecks() {
        activityRef.get().showTesting();
        executor.execute(networkCheckTask);
        executor.execute(locationCheckTask);
        executor.execute(accountCheckTask);
        executor.execute(workStatusCheckTask);

        // This task runs after all four checks and their waits have finished. Because the handler
        // handles posts in order, showResults also comes after each step's last update.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activityRef.get() != null && activityRef.get().canContinue()) {
                            activityRef.get().showResults();
                        }

                    }
                });
            }
        });
    }

    /**
     * Shared run sequence for one numbered step: post a start update, run performCheck on the
     * worker, wait, then post the outcome for the same step.
     */
    abstract class SelfTestTask implements Runnable {
        private int step;
        private Handler handler;
        /**
         * A separate weak reference and handler copy kept per task, and these are what run uses,
         * not the presenter's fields.
         */
        private WeakReference<SelfTestActivity> activityRef;

        /**
         * Resetting the tab here, at construction, means resetTab happens on the thread that
         * builds the task, not on the worker.
         */
        public SelfTestTask(int step, Handler handler, SelfTestActivity activity) {
            this.step = step;
            this.handler = handler;
            this.activityRef = new WeakReference<>(activity);
            if (activityRef.get() != null && activityRef.get().canContinue()) {
                activityRef.get().resetTab(this.step);
            }
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activityRef.get() != null && activityRef.get().canContinue()) {
                        activityRef.get().markSuccess(step);
                    }
                }
            });
            // performCheck runs on the executor thread, so it may block; the account check uses
            // this to wait for its callbacks.
            boolean passed = performCheck();
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            // Keep each step visible for at least a short while
            if (duration < 2000) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    LogUtil.e(e);
                }
            }
            // The outcome update is posted only after the wait, and it is skipped if the activity
            // is gone or cannot continue.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activityRef.get() != null && activityRef.get().canContinue()) {
                        if (passed) {
                            activityRef.get().markFailed(step);
                        } else {
                            activityRef.get().markWarning(step);
                        }
                    }
                }
            });
        }

        /**
         * The returned value becomes the passed flag that run hands to the outcome update.
         */
        abstract boolean performCheck();
    }
}
