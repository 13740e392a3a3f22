/*
 * Runs the API components in one process: it builds the configuration, secure storage,
 * authorization and component-knowledge services, then injects each one by reflection into every
 * non-final field of a matching type in the components and activates them. The contexts service is
 * registered as a listener before the host config is published, so it receives the groups and
 * tools read from that JSON file. The accounts and contexts endpoints are then served through CXF
 * with Jackson and the authentication filter. Console lines are split on whitespace and matched
 * against the management plugin's commands.
 */
package de.cynolin.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import de.cynolin.api.http.auth.ApiAuthenticationFilter;
import de.cynolin.api.http.auth.ApiBackendAuthServiceImpl;
import de.cynolin.api.http.common.auth.ApiManagementCommandPlugin;
import de.cynolin.api.http.common.impl.ApiContentStorageServiceImpl;
import de.cynolin.api.http.common.impl.ApiContextsPersistenceServiceImpl;
import de.cynolin.api.http.common.impl.ApiSettingsPersistenceServiceImpl;
import de.cynolin.api.http.contexts.impl.ApiBackendContextsServiceImpl;
import de.cynolin.api.http.contexts.impl.ApiExecutionManagementServiceImpl;
import de.cynolin.api.http.endpoints.impl.AccountsApiImpl;
import de.cynolin.api.http.endpoints.impl.ContextsApiImpl;
import de.cynolin.core.authorization.api.AuthorizationAccessGroup;
import de.cynolin.core.authorization.api.AuthorizationPermissionSet;
import de.cynolin.core.authorization.api.AuthorizationService;
import de.cynolin.core.command.spi.CommandContext;
import de.cynolin.core.command.spi.MainCommandDescription;
import de.cynolin.core.command.spi.ParsedCommandModifiers;
import de.cynolin.core.command.spi.ParsedStringParameter;
import de.cynolin.core.command.spi.SubCommandDescription;
import de.cynolin.core.component.api.DistributedComponentKnowledgeService;
import de.cynolin.core.component.api.UserComponentIdMappingService;
import de.cynolin.core.component.execution.api.ToolExecutionService;
import de.cynolin.core.component.management.api.DistributedComponentEntry;
import de.cynolin.core.component.model.api.ComponentInterface;
import de.cynolin.core.component.model.api.EndpointDefinition;
import de.cynolin.core.configuration.ConfigurationService;
import de.cynolin.core.configuration.SecureStorageService;
import de.cynolin.core.datamodel.api.TypedDatumService;
import de.cynolin.core.utils.common.JsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;

/**
 * Stand-in for the platform that loads the API components: creates the platform stand-ins and the components, wires and activates
 * them as the platform's component runtime would, publishes the host config's groups and tools, serves the API through CXF and reads
 * console commands.
 */
public final class StandInHost {

    private final ApiSettingsPersistenceServiceImpl settingsPersistence = new ApiSettingsPersistenceServiceImpl();

    private final ApiContextsPersistenceServiceImpl contextsPersistence = new ApiContextsPersistenceServiceImpl();

    private final ApiBackendContextsServiceImpl contextsService = new ApiBackendContextsServiceImpl();

    private final ApiManagementCommandPlugin commandPlugin = new ApiManagementCommandPlugin();

    private Server server;

    /**
     * Starts the host: arguments are the profile folder, the host config file and the port.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("Usage: StandInHost <profile folder> <host config file> <port>");
            System.exit(2);
        }
        final StandInHost host = new StandInHost(new File(args[0]), new File(args[1]), Integer.parseInt(args[2]));
        Runtime.getRuntime().addShutdownHook(new Thread(host::stop));
        System.out.println("API service ready at http://127.0.0.1:" + args[2] + "/ - type console commands, e.g. api list-admin-tokens");
        host.runConsole(System.in, System.out);
    }

    /**
     * Creates, wires and activates the components, publishes the host config and starts serving on the given port.
     */
    public StandInHost(File profileDir, File hostConfigFile, int port) throws IOException {
        final ConfigurationService configurationService = new ConfigurationService(profileDir);
        final SecureStorageService secureStorageService = new SecureStorageService(profileDir);
        final AuthorizationService authorizationService = new AuthorizationService();
        final DistributedComponentKnowledgeService knowledgeService = new DistributedComponentKnowledgeService();

        settingsPersistence.setConfigurationService(configurationService);
        settingsPersistence.setSecureStorageService(secureStorageService);
        contextsPersistence.setConfigurationService(configurationService);
        contextsPersistence.setSecureStorageService(secureStorageService);
        settingsPersistence.activate();
        contextsPersistence.activate();

        final ApiContentStorageServiceImpl contentStorage = wire(new ApiContentStorageServiceImpl(), configurationService);
        contentStorage.activate();
        final ApiBackendAuthServiceImpl authService = wire(new ApiBackendAuthServiceImpl(), settingsPersistence);
        final ApiExecutionManagementServiceImpl executionManagement =
            wire(new ApiExecutionManagementServiceImpl(), configurationService, contentStorage, new ToolExecutionService());
        wire(contextsService, contextsPersistence, contentStorage, knowledgeService, authorizationService,
            new UserComponentIdMappingService(), new TypedDatumService(), executionManagement);
        contextsService.activate();
        authorizationService.addListener(contextsService);
        knowledgeService.addListener(contextsService);
        wire(commandPlugin, authService);

        publishHostConfig(hostConfigFile, authorizationService, knowledgeService);

        final JAXRSServerFactoryBean serverFactory = new JAXRSServerFactoryBean();
        serverFactory.setAddress("http://127.0.0.1:" + port + "/");
        serverFactory.setServiceBeans(List.of(wire(new AccountsApiImpl(), authService), wire(new ContextsApiImpl(), contextsService)));
        serverFactory.setProviders(List.of(new JacksonJsonProvider(), wire(new ApiAuthenticationFilter(), authService)));
        server = serverFactory.create();
    }

    /**
     * Stops serving and deactivates the components.
     */
    public synchronized void stop() {
        if (server != null) {
            server.destroy();
            server = null;
            contextsService.deactivate();
            contextsPersistence.deactivate();
            settingsPersistence.deactivate();
        }
    }

    /**
     * Reads console commands line by line and runs them, until the input ends.
     */
    public void runConsole(InputStream input, PrintStream output) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (!line.isBlank()) {
                executeCommand(line.trim().split("\\s+"), output);
            }
        }
    }

    /**
     * Runs one console command; an unknown command, a wrong parameter count or a failing handler prints one error line.
     */
    public void executeCommand(String[] tokens, PrintStream output) {
        for (MainCommandDescription command : commandPlugin.getCommands()) {
            for (SubCommandDescription subCommand : command.getSubCommands()) {
                if (tokens.length >= 2 && command.getName().equals(tokens[0]) && subCommand.getName().equals(tokens[1])) {
                    final int expected = subCommand.getModifierInfo().getPositionalParameters().length;
                    if (tokens.length - 2 != expected) {
                        output.println("ERROR: '" + tokens[0] + " " + tokens[1] + "' takes " + expected + " parameter(s): "
                            + Arrays.stream(subCommand.getModifierInfo().getPositionalParameters()).map(_p -> "<" + _p.getName() + ">")
                                .toList());
                        return;
                    }
                    final List<ParsedStringParameter> parameters = Arrays.stream(tokens, 2, tokens.length).map(ParsedStringParameter::new).toList();
                    try {
                        subCommand.getHandler().accept(new CommandContext(new ParsedCommandModifiers(parameters), output));
                    } catch (RuntimeException e) {
                        output.println("ERROR: " + e.getMessage());
                    }
                    return;
                }
            }
        }
        output.println("ERROR: unknown command: " + String.join(" ", tokens));
    }

    /**
     * Publishes the groups and tools of the host config through the stand-in services, as the platform does when its network connects.
     * The placeholder ${configDir} in a tool's command stands for the folder of the config file.
     */
    private static void publishHostConfig(File hostConfigFile, AuthorizationService authorizationService,
        DistributedComponentKnowledgeService knowledgeService) throws IOException {
        final JsonNode config = JsonUtils.getDefaultObjectMapper().readTree(hostConfigFile);
        final Map<String, AuthorizationAccessGroup> groupsByName = new HashMap<>();
        for (JsonNode group : config.path("groups")) {
            groupsByName.put(group.get("name").asText(), new AuthorizationAccessGroup(group.get("name").asText(), group.get("full_id").asText()));
        }
        final String configDir = hostConfigFile.getAbsoluteFile().getParent();
        final List<DistributedComponentEntry> tools = new ArrayList<>();
        for (JsonNode tool : config.path("tools")) {
            final ComponentInterface componentInterface = new ComponentInterface(tool.get("id").asText(), tool.get("version").asText(),
                tool.get("name").asText(), endpoints(tool.path("inputs")), endpoints(tool.path("outputs")));
            final List<AuthorizationAccessGroup> groups = StreamSupport.stream(tool.path("groups").spliterator(), false)
                .map(_name -> groupsByName.get(_name.asText())).toList();
            tools.add(new DistributedComponentEntry(componentInterface, new AuthorizationPermissionSet(groups),
                tool.get("command").asText().replace("${configDir}", configDir)));
        }
        authorizationService.setAccessibleGroups(new ArrayList<>(groupsByName.values()));
        knowledgeService.setSharedInstallations(tools);
    }

    private static List<EndpointDefinition> endpoints(JsonNode endpoints) {
        return StreamSupport.stream(endpoints.spliterator(), false).map(_endpoint -> new EndpointDefinition(
            _endpoint.get("name").asText(), _endpoint.get("data_type").asText(), _endpoint.path("required").asBoolean(false))).toList();
    }

    /**
     * Injects each service into the component's field of a matching type, as the platform's component runtime does for references.
     */
    private static <T> T wire(T component, Object... services) {
        for (Object service : services) {
            boolean injected = false;
            for (Class<?> type = component.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isFinal(field.getModifiers()) && field.getType() != Object.class && field.getType().isInstance(service)) {
                        field.setAccessible(true);
                        try {
                            field.set(component, service);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                        injected = true;
                    }
                }
            }
            if (!injected) {
                throw new IllegalStateException("No reference of " + component.getClass() + " takes " + service.getClass());
            }
        }
        return component;
    }
}
