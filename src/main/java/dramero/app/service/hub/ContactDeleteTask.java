/*
 * Background job posted by ContactListController.removeContact. It hands the contact to the
 * account service's deleteContact and reports nothing back itself.
 */
package dramero.app.service.hub;

final class ContactDeleteTask implements Runnable {
    final ContactListController owner;
    final ContactItem contact;

    ContactDeleteTask(ContactListController owner, ContactItem contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void run() {
        this.owner.service.deleteContact(contact);
    }
}
