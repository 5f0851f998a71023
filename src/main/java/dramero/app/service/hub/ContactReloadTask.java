/*
 * Queued job that only calls registerAccounts on the controller's account service; it runs no
 * contact query and calls no callback.
 */
package dramero.app.service.hub;

final class ContactReloadTask implements Runnable {
    final ContactListController owner;

    ContactReloadTask(ContactListController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.service.registerAccounts();
    }
}
