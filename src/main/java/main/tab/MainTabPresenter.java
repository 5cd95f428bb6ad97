/*
 * Base presenter for a main tab that relays updates from three sources to its view: model
 * callbacks through ModelDelegate, passport events through an anonymous PassportListener, and
 * lean-mode changes through leanModeListener. Each relay that reaches the view is posted through
 * UICallbackExecutor and calls getView() only when it runs, so it acts on whichever view is
 * current at that moment. The constructor wires up the model listener and builds the passport
 * listener. create() registers the passport and lean-mode listeners and destroy() removes them
 * before the view is torn down. Refresh clicks flow back to the model through ViewDelegateImpl,
 * and subclasses supply state saving, restoring and tab selection.
 */
package main.tab;

import android.os.Bundle;

import com.bytedance.lark.pb.basic.v1.Chatter;
import com.larksuite.framework.callback.UICallbackExecutor;
import com.larksuite.framework.mvp.BasePresenter;
import com.ss.android.lark.chat.entity.chatter.AvatarMedal;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.passport.signinsdk_api.account.TenantInfo;
import com.ss.android.lark.passportc.api.Passport;
import com.ss.android.lark.passportc.api.PassportListener;
import com.ss.android.lark.rustinfrabridge.netstate.api.NetworkLevelListener;

import java.util.List;

import app.main.MainFacade;
import leanmode.LeanModeListener;
import report.ErrorReporter;
import session.CalcScrollPosConf;
import session.ControlEventHolder;
import session.EventHolder;
import session.SessionHolder;

public abstract class MainTabPresenter extends BasePresenter<MainTabModel, MainTabView, MainTabView.ViewDelegate> {
    private final Passport passport;
    private ModelDelegate modelDelegate;
    private PassportListener passportListener;
    /**
     * Created during field initialization, before the constructor body runs, so it already exists
     * when create() adds it.
     */
    private LeanModeListener leanModeListener = new LeanModeListener() {
        @Override
        public void onLeanModeChanged(final boolean isLeanMode) {
            // The flag is captured as final and applied on the UI thread; unlike the model relays,
            // this one does not check the view for null.
            UICallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MainTabPresenter.this.getView().setLeanMode(isLeanMode);
                }
            });
        }
    };

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized. The delegate is also stored in modelDelegate.
     */
    protected MainTabModel.ModelListener createModelDelegate() {
        this.modelDelegate = new ModelDelegate();
        return this.modelDelegate;
    }

    @Override
    protected MainTabView.ViewDelegate createViewDelegate() {
        return new ViewDelegateImpl();
    }

    /**
     * Returned from createViewDelegate. A refresh click reloads the model, and it does nothing
     * when no model is set.
     */
    public class ViewDelegateImpl implements MainTabView.ViewDelegate {
        @Override
        public void onRefreshClick() {
            MainTabModel model = (MainTabModel)MainTabPresenter.this.getModel();
            if (model != null) {
                model.reloadData();
            }
        }
    }

    /**
     * Runs after passport has been assigned in the constructor. When passport is null,
     * passportListener stays null, and create() and destroy() skip registration because they check
     * the same field.
     */
    private void initPassportListener() {
        if (this.passport != null) {
            this.passportListener = new PassportListener() {
                // Session changes, event changes and online notices are ignored. Only user-session
                // changes, offline notices and passport events reach the view.
                @Override
                public void onSessionChanged(SessionHolder sessionHolder, ControlEventHolder controlEventHolder) {
                }

                @Override
                public void onUserSessionsChanged(final SessionHolder sessionHolder, final ControlEventHolder controlEventHolder) {
                    UICallbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            MainTabView view = (MainTabView)MainTabPresenter.this.getView();
                            if (view != null) {
                                view.showUserSessions(sessionHolder == null ? null : sessionHolder.getUserSession(), controlEventHolder.getSession() == null ? null : controlEventHolder.getSession().getUserSession());
                            }
                        }
                    });
                }

                @Override
                public void onEventChanged(EventHolder eventHolder) {
                }

                // Returns the same passport this listener is registered with in create().
                @Override
                public Passport getPassport() {
                    return MainTabPresenter.this.passport;
                }

                @Override
                public void onUserOnline(CalcScrollPosConf calcScrollPosConf) {
                }

                @Override
                public void onUserOffline(CalcScrollPosConf calcScrollPosConf) {
                    // Posted to the UI thread, and the view is fetched only when the runnable
                    // runs, so a view that is missing at that point is skipped.
                    UICallbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            MainTabView view = (MainTabView)MainTabPresenter.this.getView();
                            if (view != null) {
                                view.onUserOffline();
                            }
                        }
                    });
                }

                @Override
                public void onPassportEvent(EventHolder eventHolder) {
                    UICallbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            MainTabView view = (MainTabView)MainTabPresenter.this.getView();
                            if (view != null) {
                                view.onPassportChanged();
                            }
                        }
                    });
                }
            };
        }
    }

    /**
     * Whatever is registered here is undone in destroy(). A listener left registered would keep
     * posting work to this presenter.
     */
    @Override
    public void create() {
        super.create();
        MainFacade.getDependencies().getLeanModeDependency().addLeanModeListener(this.leanModeListener);
        Passport currentPassport = this.passport;
        if (currentPassport != null) {
            currentPassport.registerListener(this.passportListener);
        }

    }

    @Override
    public void destroy() {
        MainFacade.getDependencies().getLeanModeDependency().removeLeanModeListener(this.leanModeListener);
        Passport currentPassport = this.passport;
        if (currentPassport != null) {
            currentPassport.unregisterListener(this.passportListener);
        }

        super.destroy();
        this.getView().destroy();
        // Replace the destroyed view with an inert one so late callbacks do nothing.
        this.setView(new EmptyMainTabView());
    }

    /**
     * Forwarded without a null check. After destroy() the call reaches the empty replacement view.
     */
    public void pause() {
        this.getView().pause();
    }

    public void resume() {
        this.getView().resume();
    }

    /**
     * Hooks for saving and restoring tab state and for tab selection, which subclasses must
     * supply; this class never calls them itself.
     */
    public abstract Bundle buildViewState();

    public abstract boolean isTabSelectable();

    public abstract void onTabSelected();

    public abstract void restoreState(Bundle state);

    /**
     * passport may be null. It must be assigned before initPassportListener runs, because that
     * method reads it to decide whether to build the listener.
     */
    public MainTabPresenter(MainTabModel model, MainTabView view, Passport passport) {
        super(model, view);
        this.passport = passport;
        model.setModelListener(this.createModelDelegate());
        this.initPassportListener();
    }

    /**
     * Each callback may arrive off the UI thread. It captures its arguments, posts to
     * UICallbackExecutor, and when the runnable runs it fetches the current view, skipping the
     * update if the view is null.
     */
    public class ModelDelegate implements MainTabModel.ModelListener {
        @Override
        public void onUserIdUpdated(final long userId) {
            UICallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MainTabView view = (MainTabView)MainTabPresenter.this.getView();
                    if (view != null) {
                        view.onUserIdUpdated(userId);
                    }
                }
            });
        }

        @Override
        public void onFlagChanged(final boolean flagShowStatus, final Object showContent) {
            UICallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MainTabView view = (MainTabView)MainTabPresenter.this.getView();
                    if (view != null) {
                        view.showFlag(flagShowStatus, showContent);
                    }
                }
            });
        }

        /**
         * Runs on the UI thread. The medal may be null and is passed through unchanged.
         */
        private void dispatchMedal(AvatarMedal medal) {
            MainTabView view = (MainTabView)MainTabPresenter.this.getView();
            if (view != null) {
                view.updateMedal(medal);
            }

        }

        @Override
        public void onMedalChanged(AvatarMedal medal) {
            // Inside the lambda, this refers to the ModelDelegate rather than a new Runnable, so
            // the call reaches the private helper above.
            UICallbackExecutor.execute(() -> {
                this.dispatchMedal(medal);
            });
        }


        @Override
        public void onTenantInfoChanged(final List<TenantInfo> tenants) {
            // The report and the log entry happen on the calling thread, before the view update is
            // posted.
            ErrorReporter.report("modules/biz/core/main/", "BaseMainFragmentPresenter$ModelDelegate", "242");
            Log.i("MainModule_MainTabPresenter", "onTenantInfoChanged");
            UICallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MainTabView view = (MainTabView)MainTabPresenter.this.getView();
                    if (view != null) {
                        view.showTenants(tenants);
                    }
                }
            });
        }

        @Override
        public void onSwitchChanged(final boolean showStatus) {
            // A switch change drives the view's flag state, while onVisibilityChanged below drives
            // the view's switch state.
            UICallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MainTabView view = (MainTabView)MainTabPresenter.this.getView();
                    if (view != null) {
                        view.setFlagState(showStatus);
                    }
                }
            });
        }

        @Override
        public void onVisibilityChanged(final boolean visible) {
            UICallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MainTabView view = (MainTabView)MainTabPresenter.this.getView();
                    if (view != null) {
                        view.setSwitchState(visible);
                    }
                }
            });
        }

        @Override
        public void onNetworkLevelChanged(final NetworkLevelListener.NetworkLevel level) {
            // The level is handed to the view unchanged, with no filtering of repeated values.
            UICallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MainTabView view = (MainTabView)MainTabPresenter.this.getView();
                    if (view != null) {
                        view.showNetworkLevel(level);
                    }
                }
            });
        }

        private void dispatchCustomStatus(Chatter.ChatterCustomStatus customStatus) {
            MainTabView view = (MainTabView)MainTabPresenter.this.getView();
            if (view != null) {
                view.showCustomStatus(customStatus);
            }

        }

        @Override
        public void onCustomStatusChanged(Chatter.ChatterCustomStatus customStatus) {
            // Same pattern as onMedalChanged: the lambda's this is the delegate, and the status is
            // delivered on the UI thread.
            UICallbackExecutor.execute(() -> {
                this.dispatchCustomStatus(customStatus);
            });
        }

        private void dispatchStringPair(String first, String second) {
            MainTabView view = (MainTabView)MainTabPresenter.this.getView();
            if (view != null) {
                view.showStringPair(first, second);
            }

        }

        @Override
        public void onStringPairChanged(String first, String second) {
            // Both strings keep their order and reach showStringPair as first and second.
            UICallbackExecutor.execute(() -> {
                this.dispatchStringPair(first, second);
            });
        }
    }

}
