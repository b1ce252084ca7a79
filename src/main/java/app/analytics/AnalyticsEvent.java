/*
 * Defines analytics events as small immutable objects, each carrying a category and an event name.
 * Events fall into two families under the abstract root: ActionEvent for user actions, prompts and
 * alerts, and ScreenEvent for screen views. Events without parameters expose one shared instance,
 * while parameterised ones are built per use. Most parameterised events fold their argument into
 * the event name, so the name text is the only place that argument is kept. SpeedCheckSelection is
 * the exception: it leaves the name null and keeps its three choices in fields.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.home.items.BitFinderProject;

import com.selrimex.toolapp.helpers.tealium.AccessoryGuideEventType;


/**
 * Both fields are final and set once by the constructor at the bottom of the class. The category
 * groups events by app area, such as Home, Profile or Prompts, and eventName identifies the event
 * within that group.
 */
public abstract class AnalyticsEvent {
    public final String category;
    /**
     * Null for events built through ActionEvent's constructor with the int argument, and
     * SpeedCheckSelection is built that way. Any code that reads this field must handle null.
     */
    public final String eventName;

    /**
     * The third argument chooses between the two constructors. A literal null can only bind to
     * DefaultConstructorMarker because null cannot convert to int, while an int such as 2 selects
     * the form that drops the name.
     */
    public static abstract class ActionEvent extends AnalyticsEvent {
        // Used by events that carry their details in fields instead of an event name.
        public ActionEvent(String category, String eventName, int mask) {
            // Both eventName and mask are ignored here, so the name is forced to null whatever the
            // caller passes. A subclass that needs a name must call the marker constructor
            // instead.
            super(category, null, null);
        }

        /**
         * Every named action event goes through this constructor. The marker arrives as null and
         * is never read, so its only role is to select this overload.
         */
        public ActionEvent(String category, String eventName, DefaultConstructorMarker marker) {
            super(category, eventName, null);
        }

        /**
         * Builds the name from the guide type's eventName field under category Home. For example,
         * a type whose eventName is "open" gives home_accguide_open. A null argument throws
         * NullPointerException on the field access, and a null eventName field turns into the text
         * null.
         */
        public static final class AccessoriesActionGuide extends ActionEvent {
            public AccessoriesActionGuide(AccessoryGuideEventType accessoryGuideEventType) {
                super("Home", "home_accguide_" + accessoryGuideEventType.eventName, null);
            }
        }

        public static final class BitFinderFindAccessories extends ActionEvent {
            /**
             * Created when the class loads and reused for every report of this action. An event
             * with no parameters holds no per-use data, so one object is enough; the same pattern
             * repeats for each instance field below.
             */
            public static final BitFinderFindAccessories instance = new BitFinderFindAccessories();

            public BitFinderFindAccessories() {
                // Names in the BitFinder category use both the Bitfinder_ and the BitFinder_
                // spelling. Name matching is case-sensitive, so a filter must use each spelling
                // exactly as written.
                super("BitFinder", "Bitfinder_findaccessories", null);
            }
        }

        public static final class BitFinderResetSearch extends ActionEvent {
            public static final BitFinderResetSearch instance = new BitFinderResetSearch();

            public BitFinderResetSearch() {
                super("BitFinder", "Bitfinder_Reset", null);
            }
        }

        public static final class BitFinderViewAllResults extends ActionEvent {
            public static final BitFinderViewAllResults instance = new BitFinderViewAllResults();

            public BitFinderViewAllResults() {
                super("BitFinder", "Bitfinder_ViewAll", null);
            }
        }

        public static final class BitFinderMaterialPage extends ActionEvent {
            public static final BitFinderMaterialPage instance = new BitFinderMaterialPage();

            public BitFinderMaterialPage() {
                super("BitFinder", "Bitfinder_Material", null);
            }
        }

        public static final class BitFinderApplicationPage extends ActionEvent {
            public static final BitFinderApplicationPage instance = new BitFinderApplicationPage();

            public BitFinderApplicationPage() {
                super("BitFinder", "Bitfinder_Application", null);
            }
        }

        /**
         * The material step sends only an _exit name, even under this class, while the application
         * and accessory-type steps below each send separate _back and _exit names.
         */
        public static final class BitFinderMaterialScreenBack extends ActionEvent {
            public static final BitFinderMaterialScreenBack instance = new BitFinderMaterialScreenBack();

            public BitFinderMaterialScreenBack() {
                super("BitFinder", "BitFinder_material_exit", null);
            }
        }

        public static final class BitFinderApplicationScreenBack extends ActionEvent {
            public static final BitFinderApplicationScreenBack instance = new BitFinderApplicationScreenBack();

            public BitFinderApplicationScreenBack() {
                super("BitFinder", "BitFinder_application_back", null);
            }
        }

        public static final class BitFinderApplicationScreenExit extends ActionEvent {
            public static final BitFinderApplicationScreenExit instance = new BitFinderApplicationScreenExit();

            public BitFinderApplicationScreenExit() {
                super("BitFinder", "BitFinder_application_exit", null);
            }
        }

        public static final class BitFinderAccessoryTypeScreenBack extends ActionEvent {
            public static final BitFinderAccessoryTypeScreenBack instance = new BitFinderAccessoryTypeScreenBack();

            public BitFinderAccessoryTypeScreenBack() {
                super("BitFinder", "BitFinder_accessorytype_back", null);
            }
        }

        public static final class BitFinderAccessoryTypeScreenExit extends ActionEvent {
            public static final BitFinderAccessoryTypeScreenExit instance = new BitFinderAccessoryTypeScreenExit();

            public BitFinderAccessoryTypeScreenExit() {
                super("BitFinder", "BitFinder_accessorytype_exit", null);
            }
        }

        public static final class BitFinderSelectRecommendedProject extends ActionEvent {
            public BitFinderSelectRecommendedProject(BitFinderProject bitFinderProject) {
                // The project's projectName field is embedded verbatim; for example, projectName
                // Shelf gives BitFinder_Project_Shelf. A null project throws NullPointerException
                // before the super call completes.
                super("BitFinder", "BitFinder_Project_" + bitFinderProject.projectName, null);
            }
        }

        public static final class BitFinderSelectedMaterial extends ActionEvent {
            public BitFinderSelectedMaterial(String material) {
                // requireValue runs inside the super call, before the object exists. A null
                // material therefore stops construction instead of producing
                // BitFinder_materials_null; for example, Wood gives BitFinder_materials_Wood.
                super("BitFinder", "BitFinder_materials_" + requireValue(material, "material"), null);
            }
        }

        public static final class BitFinderSelectedApplication extends ActionEvent {
            public BitFinderSelectedApplication(String application) {
                // application is not null-checked here, so a null argument is concatenated as the
                // text null and gives BitFinder_application_null. For example, Cutting gives
                // BitFinder_application_Cutting.
                super("BitFinder", "BitFinder_application_" + application, null);
            }
        }

        public static final class BitFinderSelectedAccessoryType extends ActionEvent {
            public BitFinderSelectedAccessoryType(String type) {
                // This uses the same null check as material. Drill gives
                // BitFinder_accessoryType_Drill, with a capital T, while the back and exit names
                // above spell it accessorytype.
                super("BitFinder", "BitFinder_accessoryType_" + requireValue(type, "type"), null);
            }
        }

        public static final class Home8260SpeedCheck extends ActionEvent {
            public static final Home8260SpeedCheck instance = new Home8260SpeedCheck();

            public Home8260SpeedCheck() {
                // This name, 8260_speedcheck, is also the start of every named SpeedCheck-category
                // event below. A prefix filter on it therefore matches events from both the 8260
                // and SpeedCheck categories.
                super("8260", "8260_speedcheck", null);
            }
        }

        public static final class Home8260SpeedCheckSwipe extends ActionEvent {
            public Home8260SpeedCheckSwipe(int speed) {
                // Each distinct speed value produces its own name. For example, 5000 gives
                // 8260_speed_5000, and Java's int-to-text conversion keeps a minus sign, so -1
                // gives 8260_speed_-1.
                super("8260", "8260_speed_" + speed, null);
            }
        }

        public static final class Home8260SetSpeed extends ActionEvent {
            public Home8260SetSpeed(int speed) {
                // The prefix 8260_sendspeed_ does not start with 8260_speed_, so a filter on the
                // swipe prefix never matches set-speed events. For example, 3000 gives
                // 8260_sendspeed_3000.
                super("8260", "8260_sendspeed_" + speed, null);
            }
        }

        public static final class Home8260Exit extends ActionEvent {
            public static final Home8260Exit instance = new Home8260Exit();

            public Home8260Exit() {
                super("8260", "8260_back", null);
            }
        }

        public static final class Home8260AlertsCenter extends ActionEvent {
            public static final Home8260AlertsCenter instance = new Home8260AlertsCenter();

            public Home8260AlertsCenter() {
                super("8260", "8260_alertscenter", null);
            }
        }

        public static final class Home8260SettingsChangeName extends ActionEvent {
            public static final Home8260SettingsChangeName instance = new Home8260SettingsChangeName();

            public Home8260SettingsChangeName() {
                super("8260", "8260_menu_changename", null);
            }
        }

        public static final class Home8260SettingsInfo extends ActionEvent {
            public static final Home8260SettingsInfo instance = new Home8260SettingsInfo();

            public Home8260SettingsInfo() {
                super("8260", "8260_menu_info", null);
            }
        }

        public static final class Home8260SettingsDisconnect extends ActionEvent {
            public static final Home8260SettingsDisconnect instance = new Home8260SettingsDisconnect();

            public Home8260SettingsDisconnect() {
                super("8260", "8260_menu_disconnect", null);
            }
        }

        public static final class Home8260SettingsRemove extends ActionEvent {
            public static final Home8260SettingsRemove instance = new Home8260SettingsRemove();

            public Home8260SettingsRemove() {
                super("8260", "8260_menu_remove", null);
            }
        }

        public static final class HomeMenu extends ActionEvent {
            public static final HomeMenu instance = new HomeMenu();

            public HomeMenu() {
                // home_menu is also the start of home_menu_new and home_menu_edit, so counting by
                // the prefix home_menu includes those two sub-actions.
                super("Home", "home_menu", null);
            }
        }

        public static final class HomeMenuNew extends ActionEvent {
            public static final HomeMenuNew instance = new HomeMenuNew();

            public HomeMenuNew() {
                super("Home", "home_menu_new", null);
            }
        }

        public static final class HomeMenuEdit extends ActionEvent {
            public static final HomeMenuEdit instance = new HomeMenuEdit();

            public HomeMenuEdit() {
                super("Home", "home_menu_edit", null);
            }
        }

        public static final class HomeConnectTool extends ActionEvent {
            public static final HomeConnectTool instance = new HomeConnectTool();

            public HomeConnectTool() {
                super("Home", "home_connectmytool", null);
            }
        }

        public static final class IntroPageSkip extends ActionEvent {
            public IntroPageSkip(int page) {
                // The page number is written as given; for example, 2 gives intro_2_skip. The
                // screen view IntroPage(2) gives intro_2, so a prefix filter on intro_2 picks up
                // both the view and its skip.
                super("Intro", "intro_" + page + "_skip", null);
            }
        }

        public static final class PairingLottieScanning extends ActionEvent {
            public static final PairingLottieScanning instance = new PairingLottieScanning();

            public PairingLottieScanning() {
                // The Pairing events below have fixed names and no fields, so these events cannot
                // distinguish one pairing from another.
                super("Pairing", "pairing_scanning", null);
            }
        }

        public static final class PairingLottieToolsFound extends ActionEvent {
            public static final PairingLottieToolsFound instance = new PairingLottieToolsFound();

            public PairingLottieToolsFound() {
                super("Pairing", "pairing_toolsfound", null);
            }
        }

        public static final class PairingLottieConfirm extends ActionEvent {
            public static final PairingLottieConfirm instance = new PairingLottieConfirm();

            public PairingLottieConfirm() {
                super("Pairing", "pairing_confirm", null);
            }
        }

        public static final class PairingLottieSuccess extends ActionEvent {
            public static final PairingLottieSuccess instance = new PairingLottieSuccess();

            public PairingLottieSuccess() {
                super("Pairing", "pairing_success", null);
            }
        }

        public static final class PairingLottieName extends ActionEvent {
            public static final PairingLottieName instance = new PairingLottieName();

            public PairingLottieName() {
                super("Pairing", "pairing_name", null);
            }
        }

        public static final class ProfileRegisterProduct extends ActionEvent {
            public static final ProfileRegisterProduct instance = new ProfileRegisterProduct();

            public ProfileRegisterProduct() {
                super("Profile", "profile_registerproduct", null);
            }
        }

        public static final class ProfileSwitchCountry extends ActionEvent {
            public static final ProfileSwitchCountry instance = new ProfileSwitchCountry();

            public ProfileSwitchCountry() {
                super("Profile", "profile_change_country", null);
            }
        }

        public static final class ProfileSwitchAccount extends ActionEvent {
            public static final ProfileSwitchAccount instance = new ProfileSwitchAccount();

            public ProfileSwitchAccount() {
                // The name starts with ProfileSwitchCountry's profile_change_country, so a prefix
                // match on that text counts this event too. Only exact matching keeps the two
                // apart.
                super("Profile", "profile_change_country_logout", null);
            }
        }

        public static final class ProfileEditNotification extends ActionEvent {
            public static final ProfileEditNotification instance = new ProfileEditNotification();

            public ProfileEditNotification() {
                super("Profile", "profile_notification_change", null);
            }
        }

        public static final class ProfileRetrieveData extends ActionEvent {
            public static final ProfileRetrieveData instance = new ProfileRetrieveData();

            public ProfileRetrieveData() {
                super("Profile", "profile_retrievedata", null);
            }
        }

        public static final class ProfileFoss extends ActionEvent {
            public static final ProfileFoss instance = new ProfileFoss();

            public ProfileFoss() {
                // The FOSS part is upper case, unlike the other all-lowercase profile_ names, and
                // matching must keep that case.
                super("Profile", "profile_FOSS", null);
            }
        }

        public static final class ProfilePrivacyPolicy extends ActionEvent {
            public static final ProfilePrivacyPolicy instance = new ProfilePrivacyPolicy();

            public ProfilePrivacyPolicy() {
                super("Profile", "profile_pp", null);
            }
        }

        public static final class ProfileDeleteData extends ActionEvent {
            public static final ProfileDeleteData instance = new ProfileDeleteData();

            public ProfileDeleteData() {
                super("Profile", "profile_deletedata", null);
            }
        }

        public static final class ProfileTermsOfUse extends ActionEvent {
            public static final ProfileTermsOfUse instance = new ProfileTermsOfUse();

            public ProfileTermsOfUse() {
                super("Profile", "profile_termsofuse", null);
            }
        }

        public static final class ProfileAnalytics extends ActionEvent {
            public static final ProfileAnalytics instance = new ProfileAnalytics();

            public ProfileAnalytics() {
                super("Profile", "profile_analytics", null);
            }
        }

        public static final class ProfileLogout extends ActionEvent {
            public static final ProfileLogout instance = new ProfileLogout();

            public ProfileLogout() {
                super("Profile", "profile_logout", null);
            }
        }

        public static final class TabBarTabHome extends ActionEvent {
            public static final TabBarTabHome instance = new TabBarTabHome();

            public TabBarTabHome() {
                // The tab names keep a capital letter after tab_, such as tab_Home or tab_Profile,
                // and exact matching must use the same case.
                super("Tab", "tab_Home", null);
            }
        }

        public static final class TabBarTabMaterial extends ActionEvent {
            public static final TabBarTabMaterial instance = new TabBarTabMaterial();

            public TabBarTabMaterial() {
                super("Tab", "tab_Material", null);
            }
        }

        public static final class TabBarTabSupport extends ActionEvent {
            public static final TabBarTabSupport instance = new TabBarTabSupport();

            public TabBarTabSupport() {
                super("Tab", "tab_Support", null);
            }
        }

        public static final class TabBarTabProfile extends ActionEvent {
            public static final TabBarTabProfile instance = new TabBarTabProfile();

            public TabBarTabProfile() {
                super("Tab", "tab_Profile", null);
            }
        }

        public static final class AlertsDeleteAlerts extends ActionEvent {
            public static final AlertsDeleteAlerts instance = new AlertsDeleteAlerts();

            public AlertsDeleteAlerts() {
                // The category here is AlertPage. The alerts screen view uses AlertsPage and the
                // tool alerts below use Alerts, so grouping all alert activity by category needs
                // all three strings.
                super("AlertPage", "alerts_event_menu_deleteallalerts", null);
            }
        }

        public static final class AlertsBackToHome extends ActionEvent {
            public static final AlertsBackToHome instance = new AlertsBackToHome();

            public AlertsBackToHome() {
                super("AlertPage", "alerts_event_back", null);
            }
        }

        public static final class AlertsUndoDelete extends ActionEvent {
            public static final AlertsUndoDelete instance = new AlertsUndoDelete();

            public AlertsUndoDelete() {
                super("AlertPage", "alerts_event_undo_delete", null);
            }
        }

        public static final class RegistrationLogin extends ActionEvent {
            public static final RegistrationLogin instance = new RegistrationLogin();

            public RegistrationLogin() {
                // registration_login is the start of registration_login_exit and of the screen
                // name registration_login_screen, so only exact matching separates these three.
                super("Registration", "registration_login", null);
            }
        }

        public static final class RegistrationSignUp extends ActionEvent {
            public static final RegistrationSignUp instance = new RegistrationSignUp();

            public RegistrationSignUp() {
                super("Registration", "registration_signup", null);
            }
        }

        public static final class RegistrationSkip extends ActionEvent {
            public static final RegistrationSkip instance = new RegistrationSkip();

            public RegistrationSkip() {
                super("Registration", "registration_skip", null);
            }
        }

        public static final class RegistrationLoginExit extends ActionEvent {
            public static final RegistrationLoginExit instance = new RegistrationLoginExit();

            public RegistrationLoginExit() {
                super("Registration", "registration_login_exit", null);
            }
        }

        public static final class RegistrationSignUpExit extends ActionEvent {
            public static final RegistrationSignUpExit instance = new RegistrationSignUpExit();

            public RegistrationSignUpExit() {
                super("Registration", "registration_signup_exit", null);
            }
        }

        public static final class LegalConsentTerms extends ActionEvent {
            public LegalConsentTerms(boolean accepted) {
                // The boolean is appended after a colon and a space, so the name is exactly
                // registration_legalconsent_terms: true or registration_legalconsent_terms: false.
                super("Registration", "registration_legalconsent_terms: " + accepted, null);
            }
        }

        public static final class LegalConsentPrivacyPolicy extends ActionEvent {
            public LegalConsentPrivacyPolicy(boolean accepted) {
                // This uses the same format as the terms event; for example, false gives
                // registration_legalconsent_privacypolicy: false.
                super("Registration", "registration_legalconsent_privacypolicy: " + accepted, null);
            }
        }

        public static final class LegalConsentFinish extends ActionEvent {
            public static final LegalConsentFinish instance = new LegalConsentFinish();

            public LegalConsentFinish() {
                super("Registration", "registration_legalconsent_finish", null);
            }
        }

        public static final class RegistrationCountrySelected extends ActionEvent {
            public RegistrationCountrySelected(String country) {
                // The country text is appended unchanged after a plain country_ prefix, without
                // the registration_ prefix of the other Registration names. For example, fr gives
                // country_fr, and null gives country_null.
                super("Registration", "country_" + country, null);
            }
        }

        public static final class SupportCallUs extends ActionEvent {
            public static final SupportCallUs instance = new SupportCallUs();

            public SupportCallUs() {
                // The four support channels each send a fixed support_ name under category
                // Support. None of them carries data about the request.
                super("Support", "support_callus", null);
            }
        }

        public static final class SupportTextUs extends ActionEvent {
            public static final SupportTextUs instance = new SupportTextUs();

            public SupportTextUs() {
                super("Support", "support_textus", null);
            }
        }

        public static final class SupportEmailUs extends ActionEvent {
            public static final SupportEmailUs instance = new SupportEmailUs();

            public SupportEmailUs() {
                super("Support", "support_emailus", null);
            }
        }

        public static final class SupportWebForm extends ActionEvent {
            public static final SupportWebForm instance = new SupportWebForm();

            public SupportWebForm() {
                super("Support", "support_webform", null);
            }
        }

        public static final class AlertLowBattery extends ActionEvent {
            public static final AlertLowBattery instance = new AlertLowBattery();

            public AlertLowBattery() {
                // Battery and tool temperature alerts are split into yellow and red classes with
                // separate fixed names, not one event with a level argument.
                super("Alerts", "alerts_lowbattery", null);
            }
        }

        public static final class AlertBatteryTempYellow extends ActionEvent {
            public static final AlertBatteryTempYellow instance = new AlertBatteryTempYellow();

            public AlertBatteryTempYellow() {
                super("Alerts", "alerts_batterytemp_yellow", null);
            }
        }

        public static final class AlertBatteryTempRed extends ActionEvent {
            public static final AlertBatteryTempRed instance = new AlertBatteryTempRed();

            public AlertBatteryTempRed() {
                super("Alerts", "alerts_batterytemp_red", null);
            }
        }

        public static final class AlertToolTempYellow extends ActionEvent {
            public static final AlertToolTempYellow instance = new AlertToolTempYellow();

            public AlertToolTempYellow() {
                super("Alerts", "alerts_tooltemp_yellow", null);
            }
        }

        public static final class AlertToolTempRed extends ActionEvent {
            public static final AlertToolTempRed instance = new AlertToolTempRed();

            public AlertToolTempRed() {
                super("Alerts", "alerts_tooltemp_red", null);
            }
        }

        public static final class AlertOverload extends ActionEvent {
            public static final AlertOverload instance = new AlertOverload();

            public AlertOverload() {
                super("Alerts", "alerts_overload", null);
            }
        }

        public static final class PromptChangeCountry extends ActionEvent {
            public static final PromptChangeCountry instance = new PromptChangeCountry();

            public PromptChangeCountry() {
                // Each prompt class sends its own fixed prompt_ name under category Prompts. None
                // of them records which tool or speed the prompt was about.
                super("Prompts", "prompt_changecountry", null);
            }
        }

        public static final class PromptRemoveTool extends ActionEvent {
            public static final PromptRemoveTool instance = new PromptRemoveTool();

            public PromptRemoveTool() {
                super("Prompts", "prompt_removetool", null);
            }
        }

        public static final class PromptNoToolFound extends ActionEvent {
            public static final PromptNoToolFound instance = new PromptNoToolFound();

            public PromptNoToolFound() {
                super("Prompts", "prompt_notoolfound", null);
            }
        }

        public static final class PromptPairingTimeout extends ActionEvent {
            public static final PromptPairingTimeout instance = new PromptPairingTimeout();

            public PromptPairingTimeout() {
                super("Prompts", "prompt_pairingtimeout", null);
            }
        }

        public static final class PromptConnectionLost extends ActionEvent {
            public static final PromptConnectionLost instance = new PromptConnectionLost();

            public PromptConnectionLost() {
                super("Prompts", "prompt_connectionlost", null);
            }
        }

        public static final class PromptDisconnectTool extends ActionEvent {
            public static final PromptDisconnectTool instance = new PromptDisconnectTool();

            public PromptDisconnectTool() {
                super("Prompts", "prompt_disconnecttool", null);
            }
        }

        public static final class PromptConfirmSpeed extends ActionEvent {
            public static final PromptConfirmSpeed instance = new PromptConfirmSpeed();

            public PromptConfirmSpeed() {
                super("Prompts", "prompt_confirmspeed", null);
            }
        }

        public static final class PromptSpeedTimeout extends ActionEvent {
            public static final PromptSpeedTimeout instance = new PromptSpeedTimeout();

            public PromptSpeedTimeout() {
                super("Prompts", "prompt_speedtimeout", null);
            }
        }

        public static final class PromptSpeedReady extends ActionEvent {
            public static final PromptSpeedReady instance = new PromptSpeedReady();

            public PromptSpeedReady() {
                super("Prompts", "prompt_speedready", null);
            }
        }

        public static final class PromptBluetoothDisabled extends ActionEvent {
            public static final PromptBluetoothDisabled instance = new PromptBluetoothDisabled();

            public PromptBluetoothDisabled() {
                super("Prompts", "prompt_bluetoothdisabled", null);
            }
        }

        public static final class PromptAnotherDevice extends ActionEvent {
            public static final PromptAnotherDevice instance = new PromptAnotherDevice();

            public PromptAnotherDevice() {
                super("Prompts", "prompt_anotherdevice", null);
            }
        }

        /**
         * This is the one event in this class whose details live in fields rather than in
         * eventName. Whatever reports it must read material, application and type, because
         * eventName is null.
         */
        public static final class SpeedCheckSelection extends ActionEvent {
            public final String material;
            public final String application;
            public final String type;

            public SpeedCheckSelection(String material, String application, String type) {
                // Passing the int 2 selects the constructor that drops the name. The null second
                // argument would be discarded anyway.
                super("SpeedCheck", null, 2);
                // Each check throws on a null argument, so construction fails instead of returning
                // an event with null fields. These checks can follow super because the values are
                // not used inside that call.
                Intrinsics.checkNotNullParameter(material, "material");
                Intrinsics.checkNotNullParameter(application, "application");
                Intrinsics.checkNotNullParameter(type, "type");
                this.material = material;
                this.application = application;
                this.type = type;
            }
        }

        public static final class SpeedCheckMaterialExit extends ActionEvent {
            public static final SpeedCheckMaterialExit instance = new SpeedCheckMaterialExit();

            public SpeedCheckMaterialExit() {
                // Like the BitFinder set, the material step sends only an exit name, and the
                // application and accessory-type steps send both back and exit. Here every name
                // carries the 8260_speedcheck_ prefix.
                super("SpeedCheck", "8260_speedcheck_material_exit", null);
            }
        }

        public static final class SpeedCheckApplicationBack extends ActionEvent {
            public static final SpeedCheckApplicationBack instance = new SpeedCheckApplicationBack();

            public SpeedCheckApplicationBack() {
                super("SpeedCheck", "8260_speedcheck_application_back", null);
            }
        }

        public static final class SpeedCheckApplicationExit extends ActionEvent {
            public static final SpeedCheckApplicationExit instance = new SpeedCheckApplicationExit();

            public SpeedCheckApplicationExit() {
                super("SpeedCheck", "8260_speedcheck_application_exit", null);
            }
        }

        public static final class SpeedCheckAccessoryTypeBack extends ActionEvent {
            public static final SpeedCheckAccessoryTypeBack instance = new SpeedCheckAccessoryTypeBack();

            public SpeedCheckAccessoryTypeBack() {
                super("SpeedCheck", "8260_speedcheck_accessorytype_back", null);
            }
        }

        public static final class SpeedCheckAccessoryTypeExit extends ActionEvent {
            public static final SpeedCheckAccessoryTypeExit instance = new SpeedCheckAccessoryTypeExit();

            public SpeedCheckAccessoryTypeExit() {
                super("SpeedCheck", "8260_speedcheck_accessorytype_exit", null);
            }
        }

        public static final class SpeedCheckSendSpeed extends ActionEvent {
            public SpeedCheckSendSpeed(int speed) {
                // The name differs from Home8260SetSpeed's 8260_sendspeed_ and sits under category
                // SpeedCheck. For example, 4000 gives 8260_speedcheck_sendspeed_4000.
                super("SpeedCheck", "8260_speedcheck_sendspeed_" + speed, null);
            }
        }
    }

    /**
     * Parent of the screen-view events. It offers only the marker constructor, so every screen
     * event passes a name through to the root.
     */
    public static abstract class ScreenEvent extends AnalyticsEvent {
        public ScreenEvent(String category, String eventName, DefaultConstructorMarker marker) {
            super(category, eventName, null);
        }

        public static final class AlertsScreen extends ScreenEvent {
            public static final AlertsScreen instance = new AlertsScreen();

            public AlertsScreen() {
                super("AlertsPage", "alerts_main", null);
            }
        }

        public static final class HomeScreen extends ScreenEvent {
            public static final HomeScreen instance = new HomeScreen();

            public HomeScreen() {
                super("Home", "home_main", null);
            }
        }

        public static final class IntroPage extends ScreenEvent {
            public IntroPage(int page) {
                // Pairs with IntroPageSkip. The same page number yields intro_N here and
                // intro_N_skip there.
                super("Intro", "intro_" + page, null);
            }
        }

        public static final class RegistrationCountryScreen extends ScreenEvent {
            public static final RegistrationCountryScreen instance = new RegistrationCountryScreen();

            public RegistrationCountryScreen() {
                super("Registration", "registration_country", null);
            }
        }

        public static final class RegistrationLegalConsentScreen extends ScreenEvent {
            public static final RegistrationLegalConsentScreen instance = new RegistrationLegalConsentScreen();

            public RegistrationLegalConsentScreen() {
                super("Registration", "registration_legalconsent", null);
            }
        }

        public static final class RegistrationLoginScreen extends ScreenEvent {
            public static final RegistrationLoginScreen instance = new RegistrationLoginScreen();

            public RegistrationLoginScreen() {
                super("Registration", "registration_login_screen", null);
            }
        }

        public static final class LogoScreen extends ScreenEvent {
            public static final LogoScreen instance = new LogoScreen();

            public LogoScreen() {
                // Category Logo with name logo_screen. Like the other events without arguments, it
                // is reused through its instance field.
                super("Logo", "logo_screen", null);
            }
        }
    }

    /**
     * Stores both values as given, with no check for null or empty text. The marker is never read,
     * and every constructor above passes null for it.
     */
    public AnalyticsEvent(String category, String eventName, DefaultConstructorMarker marker) {
        this.category = category;
        this.eventName = eventName;
    }

    // Null-checks a constructor argument so it can be used inside a super(...) call.
    private static String requireValue(String value, String name) {
        // Throws when value is null, naming the argument in the message. Otherwise it returns the
        // same reference, which lets the call sit inside the string concatenation of a super
        // argument.
        Intrinsics.checkNotNullParameter(value, name);
        return value;
    }
}
