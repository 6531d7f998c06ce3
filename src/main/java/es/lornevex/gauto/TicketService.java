package es.lornevex.gauto;

import android.os.AsyncTask;

/**
 * Gets from the web service the ticket that the save calls send with a document or an order:
 * GET urlws + "ticket" + paramsws, answered with the ticket as plain text.
 */
public class TicketService {

    private volatile String ticket = "";

    /**
     * The ticket obtained so far; "" until a request has succeeded.
     */
    public String getTicket() {
        return ticket;
    }

    /**
     * Requests a ticket in the background; getTicket returns it once the reply has arrived.
     */
    public void getTicketTask() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String t = CallRest.get(Comun.urlws + "ticket", Comun.paramsws, String.class);
                if (t != null && !t.trim().isEmpty()) {
                    ticket = t.trim();
                }
                return null;
            }
        }.execute();
    }
}
