/*
 * Model of one group row, filled by the database adapter in EmployeeHome: five string properties,
 * each with a getter and a setter.
 */
package noob.malik.com.broadcast;

public class GroupList {

    private String  FirstCharacter;
    private String LastMessage,Date;
    private String  GroupName;
    private String Time;

    public void setTime(String time) {
        Time = time;
    }

    public String getTime() {
        return Time;
    }

    /**
     * Firebase needs a no-argument constructor to create the model from a snapshot before it fills
     * in the properties.
     */
    public GroupList(){

    }
    /**
     * The parameter order differs from the field order: name, last message, date, first character,
     * time.
     */
    public GroupList(String groupName, String LastMessage, String Date, String FirstCharacter,String Time) {
        GroupName = groupName;
        this.LastMessage = LastMessage;
        this.Date = Date;
        this.FirstCharacter = FirstCharacter;
        this.Time=Time;
    }

    public String getFirstCharacter() {
        return FirstCharacter;
    }

    public String getGroupName() {
        return GroupName;
    }

    public String getLastMessage() {
        return LastMessage;
    }

    public String getDate() {
        return Date;
    }

    public void setFirstCharacter(String firstCharacter) {
        FirstCharacter = firstCharacter;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public void setLastMessage(String LastMessage) {
        this.LastMessage = LastMessage;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }
}
