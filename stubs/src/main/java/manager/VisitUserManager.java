/*
 * Stand-in for the scale SDK's store of the user slots still to be visited or deleted on the
 * next connection (outside code).
 */
package manager;

import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.List;

public final class VisitUserManager {
    private static final VisitUserManager INSTANCE = new VisitUserManager();
    private List<VisitUser> visitUsers;

    private VisitUserManager() {
    }

    public static VisitUserManager getInstance() {
        return INSTANCE;
    }

    public List<VisitUser> getVisitUsers() {
        return visitUsers;
    }

    public void setVisitUsers(List<VisitUser> visitUsers) {
        this.visitUsers = visitUsers;
    }
}
