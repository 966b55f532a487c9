/*
 * Builds a message whose payload, for type 0, 1 or 2, is three zero bytes, the type byte, each
 * text char cut to one byte, then a zero; other types throw. The no-argument form sets type 3
 * without a payload.
 */
package unnamed;

public class VmInitMessage 
{
	public int type;
	public String text,label;
	public byte payload[];
	public VmInitMessage() 
	{
		type = 3;
	}
	
	public VmInitMessage(int type,String text,String label) throws Exception
	{
		this.text=text;
		this.label=label;
		this.type=type;
		switch(type)
		{
		case 0:			
			// Text "ab" gives a six-byte payload: 0, 0, 0, type, 'a', 'b', 0.
			payload = new byte[1+3+text.length()+1];
			payload[0]=0;
			payload[1]=0;
			payload[2]=0;
			payload[3]=0;
			for (int i=0;i<text.length();i++)
			{				
				payload[1+3+i]=(byte)text.charAt(i);
			}
			payload[1+3+text.length()]=0;
		break;

		case 1:
			payload = new byte[1+3+text.length()+1];
			payload[0]=0;
			payload[1]=0;
			payload[2]=0;
			payload[3]=1;
			for (int i=0;i<text.length();i++)
			{				
				payload[1+3+i]=(byte)text.charAt(i);
			}
			payload[1+3+text.length()]=0;

		break;

		case 2:
			payload = new byte[1+3+text.length()+1];
			payload[0]=0;
			payload[1]=0;
			payload[2]=0;
			payload[3]=2;
			for (int i=0;i<text.length();i++)
			{				
				payload[1+3+i]=(byte)text.charAt(i);
			}
			payload[1+3+text.length()]=0;
		break;
	
		default:
			throw new Exception("VM.<init> unknown vm type.");	
		}
	}
}
