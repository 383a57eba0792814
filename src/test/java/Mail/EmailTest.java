/*
 * Runs Email.main end to end against an in-process GreenMail SMTP server and checks the message it
 * captures. Each test calls send with one argument. send runs the mailer, waits for delivery and
 * returns the first captured copy. The tests then check the headers, the HTML body part and, when
 * one is present, the CSV attachment. The india and plain arguments each lead to a different
 * expected message.
 */
package Mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * @Description Runs Email against a GreenMail SMTP server on port 25
 */
public class EmailTest {
	
	/**
	 * Static registration starts GreenMail with the standard SMTP setup, which listens on port 25.
	 */
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetup.SMTP);
	
	private static MimeMessage send(String country) throws Exception {
		// The argument reaches the mailer as args[0]. The test fails if two messages do not arrive
		// within 5000 ms.
		Email.main(new String[] {country});
		// one copy for the To address and one for the Cc address
		assertTrue(greenMail.waitForIncomingEmail(5000, 2));
		return greenMail.getReceivedMessages()[0];
	}
	
	@Test
	public void sendsReportWithDatedSubjectTableAndAttachment() throws Exception {
		MimeMessage message = send("india");
		// The subject must end with yesterday's date, formatted with the dd-MMM-yy pattern in the
		// default locale.
		String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd-MMM-yy"));
		assertEquals("Daily Report " + yesterday, message.getSubject());
		InternetAddress from = (InternetAddress) message.getFrom()[0];
		assertEquals("desk@example.com", from.getAddress());
		assertEquals("Report Desk", from.getPersonal());
		assertEquals("reports@example.com", message.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("team@example.com", message.getRecipients(Message.RecipientType.CC)[0].toString());
		assertEquals("support@example.com", message.getReplyTo()[0].toString());
		
		Multipart multipart = (Multipart) message.getContent();
		assertEquals(2, multipart.getCount());
		String html = (String) multipart.getBodyPart(0).getContent();
		// The CSV header line must not appear as a table row. Its three data rows must appear in
		// order and end the table.
		assertFalse(html.contains("<td>Region</td>"));
		assertTrue(html.contains("<tr><td>North</td><td>12</td><td>4500</td></tr>"
				+ "<tr><td>South</td><td>7</td><td>2100</td></tr>"
				+ "<tr><td>West</td><td>9</td><td>3300</td></tr></table>"));
		Part attached = multipart.getBodyPart(1);
		assertEquals(Part.ATTACHMENT, attached.getDisposition());
		assertEquals("report.csv", attached.getFileName());
		assertTrue(new String(attached.getInputStream().readAllBytes()).startsWith("Region,Orders,Value"));
	}
	
	@Test
	public void missingAttachmentAndEmptyDateLeaveHtmlAloneAndNoDate() throws Exception {
		MimeMessage message = send("plain");
		// With plain, the subject has no date suffix, and the multipart holds only the HTML part,
		// whose table rows are still present.
		assertEquals("Daily Report", message.getSubject());
		Multipart multipart = (Multipart) message.getContent();
		assertEquals(1, multipart.getCount());
		assertTrue(multipart.getBodyPart(0).isMimeType("text/html"));
		assertTrue(((String) multipart.getBodyPart(0).getContent()).contains("<td>North</td>"));
	}
}
