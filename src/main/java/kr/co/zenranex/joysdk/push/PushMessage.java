package kr.co.zenranex.joysdk.push;

/**
 * Object that manages the received push message. 
 * Response details : Message contents
 *
 * @category JOYPLE
 */
public class PushMessage {
	/**
	 * Field names are capitalized to match the push extras keys that Gson maps by exact name.
	 */
	public String Icon;
	public String Image;
	public String Title;
	public String Body;
	public String Link;

}
