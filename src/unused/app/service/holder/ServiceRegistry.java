/*
 * Holds four task schedulers built once, when the class is first loaded. Three of them are built
 * by passing a Callable supplier to a SchedulerHooks init method; the fourth comes straight from
 * FallbackScheduler. Each supplier returns the INSTANCE of a nested holder class. Java class
 * initialisation creates that scheduler only when the holder is first touched, and only once. The
 * getters pass the stored scheduler through a SchedulerHooks apply method, except
 * getDefaultService, which returns the fallback directly.
 */
package app.service.holder;

import java.util.concurrent.Callable;

import executors.FallbackScheduler;
import executors.SecondaryScheduler;
import hooks.SchedulerHooks;
import scheduling.TaskScheduler;

public final class ServiceRegistry {

    public static final TaskScheduler primaryService;
    public static final TaskScheduler secondaryService;
    public static final TaskScheduler backupService;
    public static final TaskScheduler fallbackService;

    static {
        // The secondary scheduler is set up before the primary; changing this order changes which
        // holder classes load first.
        secondaryService = SchedulerHooks.initSecondary(new SecondaryServiceSupplier());
        primaryService = SchedulerHooks.initPrimary(new PrimaryServiceSupplier());
        // The tertiary supplier's result is stored in the field named backupService.
        backupService = SchedulerHooks.initTertiary(new TertiaryServiceSupplier());
        fallbackService = FallbackScheduler.instance();
        // The default supplier is handed to SchedulerHooks, but the result is not stored in a
        // field of this class.
        SchedulerHooks.initDefault(new DefaultServiceSupplier());
    }

    public static TaskScheduler getPrimaryService() {
        return SchedulerHooks.applyPrimary(primaryService);
    }

    public static TaskScheduler getSecondaryService() {
        // The secondary scheduler goes through applyBackup, not an apply method named for the
        // secondary slot.
        return SchedulerHooks.applyBackup(secondaryService);
    }

    public static TaskScheduler getDefaultService() {
        return fallbackService;
    }

    /**
     * Each holder builds its scheduler on first access to INSTANCE, so a supplier's call()
     * triggers creation only when it first runs.
     */
    public static final class PrimaryServiceHolder {
        public static final TaskScheduler INSTANCE = new executors.PrimaryScheduler();
    }

    public static final class SecondaryServiceHolder {
        public static final TaskScheduler INSTANCE = new SecondaryScheduler();
    }

    public static final class TertiaryServiceHolder {
        public static final TaskScheduler INSTANCE = new executors.TertiaryScheduler();
    }

    public static final class DefaultServiceHolder {
        public static final TaskScheduler INSTANCE = new executors.DefaultScheduler();
    }

    public static final class PrimaryServiceSupplier implements Callable<TaskScheduler> {
        @Override
        public TaskScheduler call() throws Exception {
            return PrimaryServiceHolder.INSTANCE;
        }
    }

    public static final class SecondaryServiceSupplier implements Callable<TaskScheduler> {
        @Override
        public TaskScheduler call() throws Exception {
            return SecondaryServiceHolder.INSTANCE;
        }
    }

    public static final class TertiaryServiceSupplier implements Callable<TaskScheduler> {
        @Override
        public TaskScheduler call() throws Exception {
            return TertiaryServiceHolder.INSTANCE;
        }
    }

    public static final class DefaultServiceSupplier implements Callable<TaskScheduler> {
        @Override
        public TaskScheduler call() throws Exception {
            return DefaultServiceHolder.INSTANCE;
        }
    }
}
