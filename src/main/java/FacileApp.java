/*
 * Drives a device over Modbus RTU on a serial port and keeps the app's settings in files. main
 * loads the language file 007.ini and starts the window thread. The UI then calls checkConnected
 * with a port name. That call opens the port with the chosen baud, parity and stop bits, reads
 * registers 0 and 1 for machine ID and firmware, and closes the port again. Each public modbus_*
 * call builds a frame with a CRC, sends it through modbus_send_request and checks the reply's
 * address, CRC and function code. coms, modbusAddr and modbusTmo are shared, so modbus_open must
 * run before any read or write.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;
import java.util.prefs.Preferences;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortList;

public class FacileApp {
	private String appName="FACILE-APP-";
	/**
	 * Property keys for the configuration values; only the names placed in keysCfg are written by
	 * saveCfg and read by loadCfg.
	 */
	private String iniKeyLang="LANG";
	private String iniKeyMode="MODE";
	private String iniKeyAvg="AVG";
	private String iniKeyFlash="FLASH";
	private String iniKeyCTv="CTV";
	private String iniKeyCTi="CTI";
	private String iniKeyCurrFreq="CF";
	private String iniKeyFdc="FDC";
	private String iniKeyFac="FAC";
	private String iniKeyMBaddr="MB-ADDR";
	private String iniKeyMBbaud="MB-BAUD";
	private String iniKeyMBparity="MB-PARITY";
	private String iniKeyMBdelay="MB-DELAY";
	private String iniKeySogliaPot="SOGLIA-POT";
	private String iniKeyFinac="FINAC";
	
	
	
	public FacileLangEnum lang;
	public FacileParam param;
	
	public FacilePagesEnum ultimaPagina;
	public boolean ultimaPaginaValida;
	
	public boolean isOffline;
	
	/**
	 * Port name as listed by SerialPortList, set by checkConnected and opened by modbus_open.
	 */
	public String comName;
	public SerialPort coms;
	/**
	 * comBaud, comParity and comStopBits are indexes into bauds, paritys and stopbits, not raw
	 * values: comBaud 3 means 9600 baud and comStopBits 1 means two stop bits.
	 */
	public int comBaud;
	public int comParity;
	public int comStopBits;
	
	public int modbusAddr;
	/**
	 * Reply timeout in milliseconds used by modbus_send_request; modbus_open sets it to 1000.
	 */
	public int modbusTmo;
	
	private int[] bauds={1200,2400,4800,9600,19200,38400,57600,115200};
	private int[] paritys={SerialPort.PARITY_NONE,SerialPort.PARITY_ODD,SerialPort.PARITY_EVEN};
	private int[] stopbits = {1,2};
	
	/**
	 * Position i pairs with element i of the arrays exchanged with param, so reordering this list
	 * changes which value is stored under which key.
	 */
	private String[] keysCfg = {iniKeyMode,iniKeyAvg,iniKeyFlash,iniKeyCTv,iniKeyCTi,iniKeyMBaddr,iniKeyMBbaud,iniKeyMBparity,iniKeyMBdelay,iniKeyCurrFreq,iniKeyFdc,iniKeyFac,iniKeySogliaPot,iniKeyFinac};

	/**
	 * Firmware version from the last accepted checkConnected, or -1 after a rejected device.
	 */
	public int fw_read = -1;
	
	public FacileApp() {
		param=new FacileParam();
	}
	
	public static void main(String[] args) {
		FacileApp app = new FacileApp();
		app.loadAppIni();
		new FacileWinThreadEN(app).start();
	}
	
	/**
	 * Returns false on any exception, including a null entry from getAll (Properties rejects null
	 * values) or fewer entries than keysCfg; the file gets an empty header comment.
	 */
	public boolean saveCfg(String filename)
	{
		try {
			String[] params = param.getAll();
			Properties p = new Properties();
			for(int i=0;i<keysCfg.length;i++) {
				p.setProperty(keysCfg[i], params[i]);
			}
	        try (FileOutputStream out = new FileOutputStream(filename)) { p.store(out, ""); }
	        return true;
		}catch(Exception ex) {
			return false;
		}
	}
	/**
	 * Keys missing from the file leave null in params, and that null is passed to setAll as is;
	 * false only when reading fails or setAll throws.
	 */
	public boolean loadCfg(String filename) {
		try {
			String[] params = new String[keysCfg.length];
			Properties p = new Properties();
			try (FileInputStream in = new FileInputStream(filename)) { p.load(in); }
			for(int i=0;i<keysCfg.length;i++) {
				params[i]=p.getProperty(keysCfg[i]);
			}
			param.setAll(params);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	
	/**
	 * Sets EN as the default language, then reads all of 007.ini in the startup folder and hands
	 * its text to FacileParam.setLanguage. A missing or unreadable file is ignored, and saveAppIni
	 * then rewrites the file so it exists holding the current language.
	 */
	public void loadAppIni() {
		Preferences.userRoot();
		String p=FacileParam.getApplicationStartUpPath();
		File f2 = new File(p,"007.ini");
		String content="";
		lang=FacileLangEnum.FacileLangEN;
		try {
			FileReader reader = new FileReader(f2);
			char[] chars = new char[(int) f2.length()];
			reader.read(chars);
			content = new String(chars);
			reader.close();
			FacileParam.setLanguage(content);
		}catch(Exception e) {
		}
		
		
		saveAppIni();
	}

	/**
	 * Overwrites 007.ini with the selected language code, storing EN when none is set; write
	 * errors are ignored.
	 */
	public void saveAppIni() {
		String p=FacileParam.getApplicationStartUpPath();
		File f2 = new File(p,"007.ini");
		try {
			FileWriter writer = new FileWriter(f2);
			if(FacileParam.selectedLang==null) {
				FacileParam.selectedLang="EN";
			}
			writer.write(FacileParam.selectedLang.toString());
			writer.close();
		}catch(Exception e) {
		}
	}

	protected String[] facileGetCommPorts() {
		return SerialPortList.getPortNames();
	}
	
	/**
	 * Returns true only when register 0 holds one of six accepted machine IDs; the port is closed
	 * on every path, so later reads need a new modbus_open.
	 */
	public boolean checkConnected(String com) {
		comName=com;
		isOffline=false;
		if(modbus_open()) {
			// Register 0 holds the machine ID and register 1 the firmware version.
			int[] rsp=modbus_read_holding_register(0,2);
			if((rsp!=null) && ((rsp[0]==0x07)||(rsp[0]==0x16)||(rsp[0]==0x12)||(rsp[0]==0x13)||(rsp[0]==0x30)||(rsp[0]==0x31))) {
				//Search for a 007 FW...
				modbus_close();
				System.out.println("Machine ID: "+rsp[0]);
				System.out.println("FW version: "+rsp[1]);
				fw_read=rsp[1];
				FacileParam.FW_version=rsp[1];
				FacileParam.MachineID_version=rsp[0];
				
				// Each ID selects the label key named with its decimal value: 0x12 is 18, so
				// machineID18.
				if(rsp[0]==0x07)
					FacileParam.MachineID_versionName=FacileParam.loadLanguage("machineID7");
				else if(rsp[0]==0x12)
					FacileParam.MachineID_versionName=FacileParam.loadLanguage("machineID18");
				else if(rsp[0]==0x13)
					FacileParam.MachineID_versionName=FacileParam.loadLanguage("machineID19");
				else if(rsp[0]==0x16)
					FacileParam.MachineID_versionName=FacileParam.loadLanguage("machineID22");
				else if(rsp[0]==0x30)
					FacileParam.MachineID_versionName=FacileParam.loadLanguage("machineID48");
				else if(rsp[0]==0x31)
					FacileParam.MachineID_versionName=FacileParam.loadLanguage("machineID49");
				
				return true;
			}else {
				fw_read=-1;
				FacileParam.FW_version=-1;
				modbus_close();
				return false;
			}
		}else {
			modbus_close();
			return false;
		}
	}
	
    /**
     * Computes the Modbus CRC from 0xFFFF over every byte except the last two, which are the slots
     * for the CRC itself; the result is returned low byte first, the order Modbus sends it in.
     */
    private byte[] CRC_16(byte[] pbytModbus) {
		byte[] crc=new byte[2];
        /** Counter */
        int intI;
        /** Counter */
        int intJ;
        /** True if the low bit was set before shifting */
        boolean blnBit;
        /** Length of the buffer */
        int intLength;

        //: CRC register
        int lngCRC = 65535;
        //: Reflected polynomial of the Modbus CRC-16 algorithm
        int lngGenerator = 40961;

        intLength=pbytModbus.length-2;
        for(intI=0;intI<intLength;intI++){
            // Masking to 0..255 keeps a negative Java byte from setting the upper bits of the
            // register.
            lngCRC^=pbytModbus[intI]&0xFF;
            for(intJ=0;intJ<8;intJ++){
                if((lngCRC&0x0001) != 0) {
                    blnBit=true; 
                } else {
                    blnBit=false;
                }
                // Unsigned shift; when the bit shifted out was 1 the polynomial is XORed in.
                lngCRC>>>=1;
                if(blnBit) {
                    lngCRC^=lngGenerator;
                }
            }
        }
        crc[0]=(byte)(lngCRC&0xFF);
        crc[1]=(byte)(lngCRC>>8);
        return crc;
    }
    //: Append the CRC Checksum to the Message
    private void add_CRC_16(byte[] pbytModbus) {
        /** Length of the message */
        int intLength;

        //: Get the Lenght of the Message
        intLength = pbytModbus.length - 2;
        //: Calculate the CRC16 checsum of the array
        
        byte[] crc=CRC_16(pbytModbus);

        //: Add CRC for LSB at end of the buffer
        pbytModbus[intLength++] = crc[0];
        //: Add CRC for MSB at end of the buffer
        pbytModbus[intLength] = crc[1];
        return;
    }
    //: Check the CRC of the message
    private boolean Check_CRC(byte[] pbytModbus) {
        byte[] crc;

        //: Match the CRC value
        crc=CRC_16(pbytModbus);

        // The received CRC sits in the last two bytes, low byte first, matching the order of
        // CRC_16's result.
        if(crc[0]!=pbytModbus[pbytModbus.length - 2]) return false; 
        if(crc[1]!=pbytModbus[pbytModbus.length - 1]) return false; 


        return true;
    }
    private byte intToByte(int v) {
    	byte b;
    	if(v>127) {
    			b=(byte)v;
    			b+=256;
    	}else b=(byte)v;
    	return b;
    }
    /**
     * Builds the 8-byte function 0x03 request: address, code, start register high and low byte,
     * register count, two CRC bytes. The high count byte is always 0 and only the low byte of
     * nRegister is sent, so the count must stay within 0..255.
     */
    private byte[] Read_Holding_Registers(int addr,int startRegister,int nRegister) {
        /** Result array */
        byte[] bytMessaggio=new byte[8];
        bytMessaggio[0]=(byte)(addr&0xFF);            //: Add slave address
        bytMessaggio[1]=(byte)0x03;                //: Add function code

        bytMessaggio[2]=(byte)((startRegister>>8)&0xFF);
        bytMessaggio[3]=(byte)(startRegister&0xFF);

        bytMessaggio[4]=(byte)0x00;
        bytMessaggio[5]=(byte)(nRegister);
        add_CRC_16(bytMessaggio);
        return bytMessaggio;
    }
    /**
     * Function 0x06 frame; register and value are sent high byte first, and only the low 16 bits
     * of Value are used.
     */
    private byte[] Write_Single_Register(int addr,int Register,int Value) {
        /** Result array */
        byte[] bytMessaggio=new byte[8];
        bytMessaggio[0]=(byte)(addr&0xFF);            //: Add slave address
        bytMessaggio[1]=(byte)0x06;                //: Add function code

        bytMessaggio[2]=(byte)((Register>>8)&0xFF);
        bytMessaggio[3]=(byte)(Register&0xFF);

       	bytMessaggio[4]=(byte)((Value>>8)&0xFF);
        bytMessaggio[5]=(byte)(Value&0xFF);

        add_CRC_16(bytMessaggio);
        return bytMessaggio;
    }
    /**
     * Function 0x10 frame of 9+2n bytes: address, code, start register, register count, byte
     * count, then n values high byte first, then the CRC. For values {1, 2} it is 13 bytes with a
     * byte count of 4.
     */
    private byte[] Write_Multiple_Register(int addr,int startRegister,int[] values) {
        /** Result array */
        byte[] bytMessaggio=new byte[9+values.length*2];
        bytMessaggio[0]=(byte)(addr&0xFF);            //: Add slave address
        bytMessaggio[1]=(byte)0x10;                //: Add function code

        bytMessaggio[2]=(byte)((startRegister>>8)&0xFF);
        bytMessaggio[3]=(byte)(startRegister&0xFF);

        bytMessaggio[4]=(byte)((values.length>>8)&0xFF);
        bytMessaggio[5]=(byte)(values.length&0xFF);
        
        bytMessaggio[6]=(byte)(values.length*2);

        for(int i=0;i<values.length;i++){
	       	bytMessaggio[7+i*2]=(byte)((values[i]>>8)&0xFF);
	        bytMessaggio[8+i*2]=(byte)(values[i]&0xFF);
        }
        add_CRC_16(bytMessaggio);
        return bytMessaggio;
    }
    
    /**
     * Opens comName with 8 data bits and no flow control, looking up the settings by index; any
     * failure, such as an index out of range, prints the trace and returns false.
     */
    public boolean modbus_open() {
    	try {
			coms = new SerialPort(comName);
			coms.openPort();
			coms.setParams(bauds[comBaud], 8, stopbits[comStopBits], paritys[comParity]);
			coms.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
			
			modbus_setTimeout();
	   	    
	   	    return true;
    	}catch(Exception e) {
    		e.printStackTrace();
    		return false;
	    }
    }
    public void modbus_close() {
    	try {
    		coms.closePort();
    	}catch(Exception e) {
    	}
    }
    /**
     * Writes the request, then polls the port every 50 ms and appends what arrived. Once a byte
     * has come in, the first empty poll ends the reply, so a 50 ms gap marks the end of the frame.
     * While nothing has arrived, empty polls add up to tmo: 1000 ms allows 20 polls. Returns only
     * the received bytes, or null on no reply or an exception.
     */
    private byte[] modbus_send_request(byte[] req,int tmo) {
    	byte rsp[]=new byte[1024];
    	byte rsp2[] = new byte[1024];
    	try {
    		coms.writeBytes(req);
    	    boolean nonarrivato=true;
    	    int tmocnt=0;
    	    int i,j,len2,len=0;
    	    while(nonarrivato) {
    	    	Thread.sleep(50);
    	    	rsp2=coms.readBytes();
    	    	if(rsp2!=null)
    	    		len2=rsp2.length;
    	    	else
    	    		len2=0;
    	    	if(len2>0) {
    	    		tmocnt=0;
    	    		j=len;
    	    		for(i=0;i<len2;i++) {
    	    			if(j<1024)
    	    				rsp[j]=rsp2[i];
    	    			j++;
    	    		}
    	    		len=j;
    	    	}else {
    	    		// no data
    	    		if(len>0)
    	    			nonarrivato=false;
    	    		else {
    	    			tmocnt+=50;
    	    			if(tmocnt>=tmo)
    	    				nonarrivato=false;
    	    		}
    	    	}
    	    }
    	    byte[] rspf=null;
    	    if(len>0) {
    	    	rspf = new byte[len];
    	    	for(i=0;i<len;i++)
    	    		rspf[i]=rsp[i];
    	    	return rspf;
    	    }
    	    return rspf;
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    }
    
    /**
     * Accepts a reply longer than 4 bytes whose first byte is the slave address and whose last two
     * bytes match the CRC of the rest.
     */
    private boolean modbus_check_valid_rsp(byte[] rsp,int addr) {
    	int len;
    	len=rsp.length;
    	if(len>4) {
    		if(rsp[0]==((byte)addr)) {
    			if(Check_CRC(rsp)) {
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    public int[] modbus_read_holding_register(int startReg,int nRegs) {
    	byte[] rsp=null;
    	int[] rhr_rsp = null;
    	byte[] req=Read_Holding_Registers(this.modbusAddr, startReg, nRegs);
    	rsp=modbus_send_request(req,this.modbusTmo);
    	// Besides address and CRC, the reply must echo function code 0x03, have a byte count of
    	// 2*nRegs and be 5+2*nRegs bytes long. An exception reply, code 0x83, fails. For 2
    	// registers the reply is 9 bytes.
    	if((rsp!=null) && modbus_check_valid_rsp(rsp,this.modbusAddr) && (rsp[1]==req[1]) && ((rsp[2]&0xFF)==2*nRegs) && (rsp.length==5+2*nRegs)) {
    		rhr_rsp=new int[nRegs];
    		for(int i=0;i<nRegs;i++) {
    			// Each register is big-endian: bytes 0x01, 0x2C give 300.
    			rhr_rsp[i]=(rsp[3+2*i]&0xFF)*256+(rsp[4+2*i]&0xFF);
    		}
    		return rhr_rsp;
    	}
    	return null;
    }
    /**
     * Returns the raw reply when address, CRC and echoed function code all match, otherwise null.
     */
    public byte[] modbus_write_single_register(int startReg,int value) {
    	byte[] rsp=null;
    	byte[] req=Write_Single_Register(this.modbusAddr, startReg, value);
    	rsp=modbus_send_request(req,this.modbusTmo);
    	if((rsp!=null) && modbus_check_valid_rsp(rsp,this.modbusAddr) && (rsp[1]==req[1])) {
    		return rsp;
    	}
    	return null;
    }
    public byte[] modbus_write_multiple_register(int startReg,int[] values) {
    	byte[] rsp=null;
    	byte[] req=Write_Multiple_Register(this.modbusAddr, startReg, values);
    	rsp=modbus_send_request(req,this.modbusTmo);
    	if((rsp!=null) && modbus_check_valid_rsp(rsp,this.modbusAddr) && (rsp[1]==req[1])) {
    		return rsp;
    	}
    	return null;
    }
    /**
     * Splits the IEEE 754 bits of f into two 16-bit registers with the high word at pos;
     * float_to_modbus_lsw puts the low word first. 1.0f, bits 0x3F800000, gives {0x3F80, 0x0000}.
     */
    public void float_to_modbus_msw(int[] buf,int pos,float f) {
    	int i=Float.floatToIntBits(f);
    	buf[pos]=(i&0xFFFF0000)>>>16;
    	buf[pos+1]=(i&0x0000FFFF);
    }
    public void float_to_modbus_lsw(int buf[],int pos,float f) {
    	int i=Float.floatToIntBits(f);
    	buf[pos+1]=(i&0xFFFF0000)>>>16;
    	buf[pos]=(i&0x0000FFFF);
    }
    /**
     * Inverse of float_to_modbus_msw; each register must hold 0..65535 so that the sum rebuilds
     * the 32 bits.
     */
    public float modbus_msw_to_float(int buf[],int pos) {
    	int i=buf[pos]<<16;
    	i+=buf[pos+1];
    	float f=Float.intBitsToFloat(i);
    	return f;
    }
    public float modbus_lsw_to_float(int buf[],int pos) {
    	int i;
    	i=buf[pos+1]<<16;
    	i+=buf[pos];
    	float f=Float.intBitsToFloat(i);
    	return f;
    }
    /**
     * Zeroes len registers, then packs s two characters per register, first character in the high
     * byte. At most 2*len-1 characters are kept, so a zero byte always ends the text: "ABC" with
     * len 2 gives {0x4142, 0x4300}.
     */
    public void modbus_string_write(int buf[],int pos,String s,int len) {
    	int smaxlen=(2*len)-1;
    	int slen=s.length();
    	if(slen>smaxlen)
    		slen=smaxlen;
    	int i;
    	int v=0;
    	for(i=0;i<len;i++)
    		buf[pos+i]=0;
    	for(i=0;i<slen;i++) {
    		if(i%2==0)
    			v=s.charAt(i)<<8;
    		else {
    			v+=s.charAt(i);
    			buf[pos+(i-1)/2]=v;
    		}
    	}
    	// With an odd count the last character waits in v with a zero low byte and is stored here.
    	if((i%2)!=0) {
    		buf[pos+(i-1)/2]=v;
    	}
    }
    /**
     * Reads the high byte, then the low byte, of each register until a zero byte or len registers;
     * {0x4142, 0x4300} gives "ABC".
     */
    public String modbus_string_read(int buf[],int pos,int len) {
    	String s="";
    	int i;
    	for(i=0;i<len;i++) {
    		int v=buf[pos+i];
    		int vmsb = v>>>8;
    		if(vmsb==0)
    			break;
    		s+=Character.toChars(vmsb)[0];
    		int vlsb = v&0x000000FF;
    		if(vlsb==0)
    			break;
    		s+=Character.toChars(vlsb)[0];
    	}
    	return s;
    }
    private void modbus_setTimeout() {
	    	modbusTmo=1000;
    }
    
    public String getBaudString() {
    	String s = String.format("%d",bauds[comBaud]);
    	return s;
    }
    /**
     * Same order as paritys: index 0 none, 1 odd, 2 even.
     */
    public String getParityString() {
    	if(comParity==0)
    		return "NO PARITY";
    	else if(comParity==1)
    		return "ODD PARITY";
    	else
    		return "EVEN PARITY";
    }
    public String getStopBitsString() {
    	if(comStopBits==0)
    		return "1";
    	else
    		return "2";
    }

    /**
     * Listener that only prints to standard output: the event value for received bytes, and CTS or
     * DSR turning on or off.
     */
    static class SerialPortReader implements SerialPortEventListener {
		@Override
		public void serialEvent(SerialPortEvent event) {
			if(event.isRXCHAR()) {
				System.out.println(String.format("%d",event.getEventValue()));
			} else if(event.isCTS()){
	            if(event.getEventValue() == 1){
	            	System.out.println("CTS - ON");
	            }
	            else {
	            	System.out.println("CTS - OFF");
	            }
	        }
	        else if(event.isDSR()){
	            if(event.getEventValue() == 1){
	                System.out.println("DSR - ON");
	            }
	            else {
	            	System.out.println("DSR - OFF");
	            }
	        }
		}
	
    }
    
    /**
     * Integer quotient a/b by repeated subtraction. It is 0 when a is 0, negative or below b;
     * otherwise a is first rounded down to a multiple of b. For a=17, b=5: c=15, three
     * subtractions, result 3.
     */
    public static int numDiv(int a,int b){
 	   if(a==0 || a<b || a<0)
 		   return 0;
 	   int c=a;
 	   int times=0;
 	   if(c%b!=0){
 		   c=c-c%b; 
 	   }
 	   while(c!=0){
 		   c=c-b;
 		   times++;
 	   }
 	   return times;
    }
    public void RefreshRead() {
    	
    }
    
}
