/*
 * Sends one HTML e-mail for the country named in the first argument. Settings are read from a
 * Configurator under keys that start with the capitalized country name. The rows of a
 * pipe-delimited content file become an HTML table in the body, and an attachment is added when
 * its file exists. The message goes to the configured host on port 25. getdate supplies the
 * subject date, and any MessagingException is rethrown as an IOException.
 */
package Mail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import utility.Configurator;

/**
 * @Description E-mail program
 */
public class Email {
	
	/**
	 * A single shared instance that answers every property lookup in main.
	 */
	private static Configurator configurator = new Configurator();
	public static void main(String args[]) throws IOException {
		try {
			System.out.println("Mail Sent start Successfully..... ");  
			String country = args[0];
			
			
			// Only the first letter is upper-cased, so "india" becomes "India" and keys look like
			// "India_TO". An empty argument makes substring throw, and a missing argument makes
			// args[0] throw.
			StringBuilder countryName = new StringBuilder (country.substring(0, 1).toUpperCase()).append(country.substring(1, country.length()));
				
			
			String to = configurator.getProperty(countryName + "_TO"); 
			String cc = configurator.getProperty(countryName + "_CC"); 
			String repto = configurator.getProperty(countryName + "_REPTO"); 
			String subject = configurator.getProperty(countryName + "_SUBJECT");
			String displayname  = configurator.getProperty(countryName + "_DISPLAYNAME");  
			String host = configurator.getProperty(countryName + "_HOST");  
			String userid = configurator.getProperty(countryName + "_USERID");  
			String basePath = configurator.getProperty(countryName + "_PATH1");
			String signature = configurator.getProperty(countryName + "_SIGN1");
			String msgText = configurator.getProperty(countryName + "_MSG");
			String colspan = configurator.getProperty(countryName + "_COLSPAN");
			String tableHead = configurator.getProperty(countryName + "_TABHEAD");
			String header = configurator.getProperty(countryName + "_HEADER1");
			String contentFile = configurator.getProperty(countryName + "_CONTENTFILE1");
			String attachment = configurator.getProperty(countryName + "_ATTACHMENT1");
			String date = configurator.getProperty(countryName + "_DATE");
			Properties props = new Properties();  
			props.put("mail.smtp.host", host);  
			props.put("mail.smtp.port", "25");  
			Session session = Session.getInstance(props);  
			Message message = new MimeMessage(session);  
			// The display name goes in parentheses after the user id, and the combined string is
			// parsed as one address.
			message.setFrom(new InternetAddress(userid + "(" + displayname + ")"));  
			InternetAddress[] addresses = InternetAddress.parse(repto);  
			message.setReplyTo(addresses);  
			
			message.setRecipients(Message.RecipientType.TO,  
					InternetAddress.parse(to));  
			message.setRecipients(Message.RecipientType.CC,  
					InternetAddress.parse(cc));
			String subjectDate=""; 
			// A non-empty value is a day offset from today, so "-1" gives yesterday's date. When
			// the value is empty, the subject ends in a trailing space.
			if(!date.equalsIgnoreCase("")){
				subjectDate=getdate(Integer.parseInt(date));
			}
			message.setSubject(subject+" "+subjectDate);
			System.out.println(subject+" "+subjectDate);
			File file = new File(basePath+ contentFile);
			BufferedReader br = new BufferedReader(new FileReader(file));
			String st; String content="";
			
			// the first line of the content file is skipped; the remaining lines become table rows
			if ((st = br.readLine()) != null) {
				content =  "<html><STYLE TYPE='text/css'><!--"
						+ "body{font-family: Calibri; font-size: 11pt;} "
						+ "TD{font-family: Calibri; font-size: 11pt;} "
						+ "TH{font-family: Calibri; font-size: 11pt;}---> </STYLE> "
						+ "<body>"
						+ "Dear Sir/Madam,<BR><BR>"
						+ msgText+"<Br><Br>"
						+ "<table cellspacing=0 style='border-color:black;border-style:solid' border=2>"
						+ "<tr bgcolor='#CAE1FF'><th colspan="+colspan+">"+tableHead+"</th></tr>" 
						+"<tr bgcolor='#BCD2EE'><th>"+header+"</th></tr>";
				
				// split takes a regular expression, so the pipe is escaped. The line "A|B" becomes
				// "<tr><td>A</td><td>B</td></tr>". Trailing empty fields are dropped by split.
				while ((st = br.readLine()) != null) {
					String[] arrStrings = st.split("\\|");
				   for(int i = 0; i < arrStrings.length; i++){
					   
					   String content1 = "<td>"+arrStrings[i] +"</td>";
					   if(i==0) {
						    content1 = "<tr>"+content1;
					   }
					   if(i==arrStrings.length-1) {
						    content1 =content1+"</tr>";
					   }
					  
					   content =content+content1;
				   }
				
				}
				
				// If the content file is empty, content stays "" and the message body is empty.
				content=content+"</table><BR>"+signature+"</body></html>";
			
			
			}
			br.close();
			BodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setContent(content, "text/html; charset=utf-8");
			
			Multipart multipart = new MimeMultipart();
			File attachmentFile = new File(basePath + attachment);
			// When the attachment exists, the HTML part is added here. messageBodyPart is then
			// reassigned to the attachment part, so the add below attaches the file. Otherwise
			// that add sends the HTML part alone.
			if (attachmentFile.exists()) {
				multipart.addBodyPart(messageBodyPart);
	
				messageBodyPart = new MimeBodyPart();
				DataSource source = new FileDataSource(basePath + attachment);
				messageBodyPart.setDataHandler(new DataHandler(source));
				// The file name shown to recipients is the configured name, without basePath.
				messageBodyPart.setFileName(attachment);
			
			}
			multipart.addBodyPart(messageBodyPart);
			
			message.setContent(multipart);
			
			Transport.send(message);  
			System.out.println("Mail Sent end Successfully..... "); 
			
		} catch (MessagingException e) {
			throw new IOException(e);
		}
	}
	private static String getdate(int day) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy");  
		Calendar c = Calendar.getInstance(); 
		// The offset is added in days, so a negative value moves back across month and year
		// boundaries.
		c.add(Calendar.DATE, day); 
		return dateFormat.format(c.getTime());
	}  
			
}
