/*
 * Holds an access token, its type and an expiry, both as a row of the TokenEntity table and as a
 * Serializable object. save goes through saveOrUpdate, getByAccessToken finds a row by its token
 * string, and deleteAll clears the table. MessageNotifyTool also serializes this class into
 * preferences, so the fixed serialVersionUID is what lets those stored copies be read back.
 */
package com.bralarix.android.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.ex.DbException;
import com.bralarix.android.ui.CAppContext;

import java.io.Serializable;

@Table(name = "TokenEntity")
public class TokenEntity implements Serializable {
    // the value the class had before its no-argument constructor, so stored tokens still read
    private static final long serialVersionUID = 6520992331132404979L;

    /**
     * autoGen lets the database assign this key; a newly built TokenEntity holds the int default 0
     * until then.
     */
    @Column(name = "id", isId = true, autoGen = true)
    protected int id;

    @Column(name = "access_token")
    public String access_token;

    @Column(name = "token_type")
    public String token_type;

    /**
     * A boxed Long, so a token may be stored with no expiry at all.
     */
    @Column(name = "expiry")
    public Long expiry;

    public TokenEntity() {
    }

    public TokenEntity(String access_token,
                       String token_type,
                       Long expiry
    ) {
        this.access_token = access_token;
        this.token_type = token_type;
        this.expiry = expiry;
    }

    /**
     * Returns false only if the delete throws a DbException.
     */
    public static Boolean deleteAll() {
        try {
            CAppContext.getInstance().getDb().delete(TokenEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Errors are printed and swallowed, so callers cannot tell whether the write happened.
     */
    public static void save(TokenEntity tokenEntity) {
        try {
            CAppContext.getInstance().getDb().saveOrUpdate(tokenEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no row matches or the query throws; if several rows share the token, only
     * the first one found is returned.
     */
    public static TokenEntity getByAccessToken(String access_token) {
        TokenEntity res = null;
        try {
            res = CAppContext.getInstance().getDb().selector(TokenEntity.class).where("access_token", "=", access_token).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


}
