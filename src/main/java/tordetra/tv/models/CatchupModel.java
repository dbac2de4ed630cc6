package tordetra.tv.models;

/** A day of a channel's archive; its name is the date as "MMM d, yyyy". */
public class CatchupModel {
    private String name;

    public CatchupModel(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
