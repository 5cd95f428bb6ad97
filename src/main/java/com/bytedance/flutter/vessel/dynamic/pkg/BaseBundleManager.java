/*
 * Abstract manager for bundles of type E whose one-time init() asks the subclass for a verifier,
 * installer and downloader, then has it load local bundle info, pick the best candidate and
 * install it with resource merging and extraction both enabled. Two empty hooks run before and
 * after that sequence. The getters only return the components init() stored, so they are null
 * until init() has run.
 */
package com.bytedance.flutter.vessel.dynamic.pkg;

public abstract class BaseBundleManager<E> {

    protected IBundleVerifier<E> mVerifier;

    protected IBundleInstaller<E> mInstaller;

    protected IBundleDownloader<E> mDownloader;

    /**
     * Static, so one completed init() on any instance of any subclass makes every later init() a
     * no-op. It is set only after every step returns, so an exception leaves it false and the next
     * call repeats the whole sequence.
     */
    private static volatile boolean sInited = false;

    /**
     * Sets up verifier, installer and downloader, loads local bundle info and installs the best candidate.
     * Runs only once.
     */
    public final void init() throws IllegalAccessException, InstantiationException {
        if (!sInited) {
            customInitAtBeginning();
            mVerifier = initVerifier();
            mInstaller = initInstaller();
            mDownloader = initDownloader();
            loadLocalBundleInfo();
            E bestCandidateBundle = findBestCandidate();
            // Uses the overload without a loading unit id, passing true for both mergeResource and
            // extractes.
            installBundleIfNeed(true, true, bestCandidateBundle);
            customInitAtEnding();
            sInited = true;
        }
    }

    protected void customInitAtBeginning() {};

    protected void customInitAtEnding() {};

    /**
     * 发现可用的Bundle
     */
    protected abstract void loadLocalBundleInfo();

    public abstract void updateOriginalBundle(E bundle);

    /**
     * 发现当前最新，最好的Bundle
     */
    protected abstract E findBestCandidate();

    public abstract boolean isBundleNeedDownload(E bundle, int loadingUnitId);

    public abstract boolean checkIfBundleBaseVersionFileExist(E bundle, int loadingUnitId);

    public IBundleVerifier<E> getVerifier() {
        return mVerifier;
    }

    protected abstract IBundleVerifier<E> initVerifier() throws IllegalAccessException, InstantiationException;

    public IBundleInstaller<E> getInstaller() {
        return mInstaller;
    }

    protected abstract IBundleInstaller<E> initInstaller() throws IllegalAccessException, InstantiationException;

    public abstract E getOriginalBaseBundle();

    public IBundleDownloader<E> getDownloader() {
        return mDownloader;
    }

    protected abstract IBundleDownloader<E> initDownloader() throws IllegalAccessException, InstantiationException;

    public abstract E getInstalledBundle();

    public abstract String getInstalledBundleResPathByUnitId(int loadingUnitId);

    public abstract String getInstalledBundleCodePathByUnitId(int loadingUnitId);

    protected abstract void installBundleIfNeed(boolean mergeResource, boolean extractes, E bundle, int loadingUnitId);

    protected abstract void installBundleIfNeed(boolean mergeResource, boolean extractes, E bundle);

    public abstract void onNewBundleDownload(E bundle, int loadingUnitId);

    public abstract void rollbackBundleIfNeed(E bundle, boolean mergeResource);

}
