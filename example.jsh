import com.alsarel.commons.license.*;
import com.alsarel.commons.security.RolePrincipal;
import com.alsarel.commons.security.login.*;
import javax.security.auth.Subject;

try {
	System.out.println(new LicenseManager().verify(new File("license.key"), 1, "Security"));
} catch (LicenseException e) {
	System.out.println("Licence refused: " + e.getMessage());
}

PasswordEncoder encoder = new PlaintextPasswordEncoder();
String encoded = encoder.encode("secret".toCharArray());
System.out.println("right password: " + encoder.compare(encoded, "secret".toCharArray()));
System.out.println("wrong password: " + encoder.compare(encoded, "guess".toCharArray()));

Subject subject = new Subject();
subject.getPrincipals().add(new RolePrincipal("admin"));
System.out.println("admin role: " + subject.getPrincipals().contains(new RolePrincipal("admin")));
/exit
