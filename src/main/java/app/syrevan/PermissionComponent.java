/*
 * Bundles the presenter, config, model and view of one permission feature.
 */
package app.syrevan;

public interface PermissionComponent {

    PermissionPresenter getPresenter();

    PermissionConfig getConfig();

    PermissionModel getModel();

    PermissionView getView();
}
