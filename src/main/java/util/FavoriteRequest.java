package util;

import io.realm.Realm;

import tordetra.tv.models.EPGChannel;

/** Sets the favourite (kind 0) or locked (kind 1) flag of every stored channel with the given name. */
public class FavoriteRequest implements Realm.Transaction {
    public final String name;
    public final boolean value;
    public final int kind;

    public FavoriteRequest(String name, boolean value, int kind) {
        this.name = name;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        for (EPGChannel channel : realm.where(EPGChannel.class).equalTo("name", name).findAll()) {
            if (kind == 0) channel.setIs_favorite(value);
            else channel.setIs_locked(value);
        }
    }
}
